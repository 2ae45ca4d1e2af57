package app.channel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.media.AudioRecorder;

import model.RecordConfig;

public final class CloseDeviceTask implements Function1 {

   public final DeviceSession owner;
   public final RecordConfig state;
   public final MainThreadResult result;


   public CloseDeviceTask(DeviceSession owner, RecordConfig state, MainThreadResult result) {
      this.owner = owner;
      this.state = state;
      this.result = result;
   }

   @Override
   public final Object invoke(Object value) {
      // The value must be a String, otherwise this throws ClassCastException; its content is not
      // used.
      String it = (String) value;
      DeviceSession owner = this.owner;
      RecordConfig state = this.state;
      MainThreadResult result = this.result;
      AudioRecorder recorder = owner.recorder;
      Intrinsics.checkNotNull(recorder);
      // The state is set before success is reported, so the caller sees the recorder already
      // updated.
      recorder.setState(state);
      result.success((Object) null);
      return Unit.INSTANCE;
   }
}
