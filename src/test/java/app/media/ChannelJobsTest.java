/*
 * Tests the channel plumbing around recording and flows. MainThreadResult moves answers onto the
 * main looper, ConfigureRecorderTask and ResultDispatcher hand values to it, and the resume and
 * flow helpers pass values through. The shared result records each answer, or "off main" when
 * success runs on another thread, so tests drain the main looper before reading answers.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import app.bluetooth.weight.BleConnectionListener;
import app.channel.ConfigureRecorderTask;
import app.channel.RecorderHolder;
import app.channel.NoopServiceConnection;
import app.channel.ResultDispatcher;
import app.channel.SuccessFunctionReference;
import app.flow.base.Continuation;
import app.flow.base.FlowState;
import app.flow.base.Scope;
import app.flow.resume.FlowCallback;
import app.flow.resume.ResumeFlow;
import app.flow.resume.ResumeFromB;
import app.flow.resume.ResumeFromE;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.AudioEncoder;
import model.AudioInterruption;
import model.RecordConfig;

import app.channel.MainThreadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    final List<Object> answers = new ArrayList<>();
    final MethodChannel.Result result = new MethodChannel.Result() {
        public void success(Object r) {
            // Posting through MainThreadResult is what keeps "off main" out of the list.
            answers.add(Looper.myLooper() == Looper.getMainLooper() ? r : "off main");
        }
        public void error(String c, String m, Object d) { answers.add("error " + c); }
        public void notImplemented() { answers.add("notImplemented"); }
    };
    final MainThreadResult mainResult = new MainThreadResult(result);

    @Test
    public void j08_resultAnsweredOnMainThread() throws Exception {
        Thread worker = new Thread(() -> mainResult.success("v"));
        worker.start();
        worker.join();
        // The worker's success call only posts; the value appears once the main looper runs, and
        // is recorded on the main thread.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("v"), answers);
    }

    @Test
    public void j09_configureAndAcknowledge() {
        RecordingController ctl = new RecordingController(RuntimeEnvironment.getApplication(),
                new record.RecordStateStreamHandler());
        RecordConfig cfg = new RecordConfig("/tmp/a.wav", AudioEncoder.Wav, 16000, 1, 64000, AudioInterruption.NONE);
        // The task stores cfg on the controller, returns Unit, and acknowledges with a null
        // success posted to the main looper.
        Object ret = new ConfigureRecorderTask(new RecorderHolder(ctl), cfg, mainResult).invoke("any");
        assertSame(kotlin.Unit.INSTANCE, ret);
        assertSame(cfg, ctl.config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) null), answers);
    }

    @Test
    public void j10_stringResultAnswered() {
        // Role 0 passes the string through as the success value.
        assertSame(kotlin.Unit.INSTANCE, new ResultDispatcher(mainResult, 0).invoke("str"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("str"), answers);
    }

    @Test
    public void j11_successReferencesCompareByResult() {
        SuccessFunctionReference a = new SuccessFunctionReference(mainResult);
        SuccessFunctionReference b = new SuccessFunctionReference(mainResult);
        // Equality follows the wrapped result: two references to mainResult are equal with equal
        // hashes, while a second MainThreadResult over the same inner result is not.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new SuccessFunctionReference(new MainThreadResult(result)));
    }

    @Test
    public void j12_serviceConnectionIgnored() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName(app, "app.Svc");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(cn, new Binder());
        NoopServiceConnection conn = new NoopServiceConnection();
        assertTrue(app.bindService(new Intent().setComponent(cn), conn, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        // Binding succeeds against the shadow binder; calling onServiceDisconnected with null
        // throws a NullPointerException whose message names parameter className.
        NullPointerException e = assertThrows(NullPointerException.class, () -> conn.onServiceDisconnected(null));
        assertTrue(e.getMessage(), e.getMessage().endsWith("parameter className"));
    }

    @Test
    public void j13_resumeReentersFlow() {
        ResumeFlow flow = new ResumeFlow();
        ResumeFromB b = new ResumeFromB(flow, null);
        b.label = 1;
        // With label 1, resumeWith returns the value and keeps it in result; the E continuation
        // keeps b as its completion.
        assertEquals("v", b.resumeWith("v"));
        assertEquals("v", b.result);
        ResumeFromE e = new ResumeFromE(flow, b);
        assertEquals(7, e.resumeWith(7));
        assertSame(b, e.completion);
    }

    @Test
    public void j14_flowWrapperForwardsEmissions() {
        FlowState state = new FlowState();
        FlowCallback target = new FlowCallback() {
            public Object collectData(Scope collector, Continuation c) {
                collector.emit("w1", c);
                return collector.emit("w2", c);
            }
            public FlowState getData() { return state; }
        };
        BleConnectionListener wrapper = new BleConnectionListener(target);
        List<Object> got = new ArrayList<>();
        // The wrapper passes each emission to the outer collector and returns the last emit's
        // return value, "done"; getData returns the inner state object.
        Object ret = wrapper.collectData((v, c) -> got.add(v) ? "done" : null, null);
        assertEquals("done", ret);
        assertEquals(Arrays.asList("w1", "w2"), got);
        assertSame(state, wrapper.getData());
    }

    @Test
    public void r03_configureWithoutRecorderThrows() {
        RecordConfig cfg = new RecordConfig("/tmp/a.wav", AudioEncoder.Wav, 16000, 1, 64000, AudioInterruption.NONE);
        assertThrows(NullPointerException.class,
                () -> new ConfigureRecorderTask(new RecorderHolder(null), cfg, mainResult).invoke(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
    }
}
