/*
 * Kotlin Function1 callback that applies a RecordConfig to the holder's recorder and then answers
 * success with null through the MainThreadResult, so the Dart reply is posted to the main thread.
 * It returns Unit.INSTANCE to satisfy the function type.
 */
package app.channel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.media.AudioRecorder;

import model.RecordConfig;

public final class ConfigureRecorderTask implements Function1 {

   public final RecorderHolder holder;
   public final RecordConfig config;
   public final MainThreadResult result;


   public ConfigureRecorderTask(RecorderHolder holder, RecordConfig config, MainThreadResult result) {
      this.holder = holder;
      this.config = config;
      this.result = result;
   }

   @Override
   public final Object invoke(Object value) {
      // The value must be a String, otherwise this throws ClassCastException; its content is not
      // used.
      String it = (String) value;
      AudioRecorder recorder = holder.recorder;
      // Throws NullPointerException when the holder has no recorder, before any config is applied
      // or any reply is sent.
      Intrinsics.checkNotNull(recorder);
      // The config is set before success is reported, so the caller sees the recorder already
      // updated.
      recorder.setState(config);
      result.success(null);
      return Unit.INSTANCE;
   }
}
