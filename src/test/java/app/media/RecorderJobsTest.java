/*
 * Exercises RecordingController end to end under Robolectric. A ShadowAudioRecord source feeds a
 * fixed 6000-byte PCM buffer to the recorder thread. Every state or error the controller reports
 * through RecordStateStreamHandler lands in the events list via Sink. record() configures and
 * starts a 16000 Hz mono recording, and until() polls for a condition set on the recorder thread.
 * finish() stops or cancels, waits for the session executor to end and drains the main looper, so
 * assertions run only after all events have been posted.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import record.RecordStateStreamHandler;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.AudioEncoder;
import model.AudioInterruption;
import model.RecordConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RecorderJobsTest {
    /**
     * Filled in setUp with the pattern (byte) (i * 7), so a copy that drops, repeats or shifts
     * bytes fails the array comparisons.
     */
    static final byte[] PCM = new byte[6000];
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final List<Object> events = new ArrayList<>();
    /**
     * Bytes of PCM handed to the recorder so far; volatile because the recorder thread writes it
     * while the test thread polls it.
     */
    volatile int fed;
    /**
     * Zero by default, which selects the normal read path; a negative value is returned from every
     * read as an error code.
     */
    volatile int readResult;
    RecordStateStreamHandler states = new RecordStateStreamHandler();
    RecordingController ctl;
    AudioManager am;

    /**
     * Success events are stored as they are and errors as "error <code> <message>" strings, so
     * tests can match an error by its prefix.
     */
    static class Sink implements EventChannel.EventSink {
        final List<Object> out;
        Sink(List<Object> out) { this.out = out; }
        public void success(Object e) { out.add(e); }
        public void error(String c, String m, Object d) { out.add("error " + c + " " + m); }
        public void endOfStream() { }
    }

    @Before
    public void setUp() {
        for (int i = 0; i < PCM.length; i++) PCM[i] = (byte) (i * 7);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // Returns the remaining bytes capped at the requested size; for example, 4096-byte
                // requests get 4096, then 1904, then 0 once all 6000 are fed.
                int n = readResult < 0 ? readResult : Math.min(size, PCM.length - fed);
                // Sleeping on an empty read keeps the recorder's read loop from spinning while the
                // test waits to stop it.
                if (n == 0) { try { Thread.sleep(1); } catch (InterruptedException e) { } }
                if (n > 0) { System.arraycopy(PCM, fed, b, off, n); fed += n; }
                return n;
            }
        });
        // The sink is attached before the controller exists, so the very first state event is
        // captured.
        states.onListen(null, new Sink(events));
        Context app = RuntimeEnvironment.getApplication();
        ctl = new RecordingController(app, states);
        am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    String record(AudioEncoder enc, AudioInterruption mode, String path) {
        // Resetting the counter lets each recording in one test receive the whole buffer from its
        // start.
        fed = 0;
        ctl.setState(new RecordConfig(path, enc, 16000, 1, 64000, mode));
        ctl.start();
        return path;
    }

    String record(AudioEncoder enc, AudioInterruption mode) throws Exception {
        return record(enc, mode, new File(tmp.getRoot(), enc + "-" + mode).getPath());
    }

    void until(java.util.function.BooleanSupplier cond) throws Exception {
        // Gives the condition about 5 s (500 polls of 10 ms) and then asserts it, so a timeout
        // fails the test instead of hanging.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(cond.getAsBoolean());
    }

    // The start leaves one resume permit, so a paused loop sends PAUSE twice before it blocks.
    void untilBlocked() throws Exception {
        until(() -> java.util.Collections.frequency(ctl.getEvents(), record.RecordState.PAUSE) == 2);
    }

    void finish(boolean cancel) throws Exception {
        // dispose keeps the output file and cancel deletes it; both end the recording.
        if (cancel) ctl.cancel(); else ctl.dispose();
        // Waiting for termination ensures the recorder thread has written its last bytes and
        // events before files are read; idling the main looper then delivers events posted to it.
        ctl.session.executor.shutdown();
        assertTrue(ctl.session.executor.awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j01_recordWavThenCodecsWritesRiffAndSamples() throws Exception {
        byte[] wav = Files.readAllBytes(new File(recordAll(AudioEncoder.Wav)).toPath());
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // WAV layout: "RIFF" at 0, "WAVE" at 8, "fmt " at 12 and "data" at 36.
        assertEquals("RIFFWAVEfmt data", new String(wav, 0, 4) + new String(wav, 8, 8) + new String(wav, 36, 4));
        // The RIFF size is the data length plus the 36 header bytes after the size field: 6000 +
        // 36 = 6036.
        assertEquals(6036, h.getInt(4));
        assertEquals(16000, h.getInt(24));
        // Offset 24 holds the sample rate and offset 40 the data length; samples start at byte 44.
        assertEquals(6000, h.getInt(40));
        assertArrayEquals(PCM, Arrays.copyOfRange(wav, 44, wav.length));
        // Under Robolectric the codec passes the PCM through to the muxer (AAC) or raw sink (FLAC).
        assertArrayEquals(PCM, Files.readAllBytes(new File(recordAll(AudioEncoder.AacLc)).toPath()));
        assertArrayEquals(PCM, Files.readAllBytes(new File(recordAll(AudioEncoder.Flac)).toPath()));
        // One start-and-stop pair, 1 then 2, for each of the three recordings.
        assertEquals(Arrays.asList(1, 2, 1, 2, 1, 2), events);
    }

    String recordAll(AudioEncoder enc) throws Exception {
        // Waiting until all 6000 bytes are fed before dispose makes the output contain the full
        // buffer.
        String path = record(enc, AudioInterruption.NONE);
        until(() -> fed == PCM.length);
        finish(false);
        return path;
    }

    @Test
    public void j02_disposeKeepsFileSendsStopAbandonsFocus() throws Exception {
        List<String> stopped = new ArrayList<>();
        ctl.setListener(stopped::add);
        String path = record(AudioEncoder.Pcm16bits, AudioInterruption.PAUSE);
        until(() -> fed == PCM.length);
        finish(false);
        assertEquals(Arrays.asList(path), stopped);
        // Pcm16bits output is the raw samples with no header, so its length equals the buffer's.
        assertEquals(PCM.length, new File(path).length());
        assertEquals(2, events.get(events.size() - 1));
        assertNotNull(shadowOf(am).getLastAbandonedAudioFocusRequest());
        assertFalse(ctl.isRecording());
    }

    @Test
    public void j03_cancelDeletesFile() throws Exception {
        List<String> stopped = new ArrayList<>();
        ctl.setListener(stopped::add);
        String path = record(AudioEncoder.Wav, AudioInterruption.NONE);
        until(() -> fed == PCM.length);
        finish(true);
        assertFalse(new File(path).exists());
        // The stop listener receives null instead of a path when the recording was cancelled.
        assertEquals(Arrays.asList((String) null), stopped);
        assertEquals(Arrays.asList(1, 2), events);
    }

    @Test
    public void j04_focusLossThenGainUnderEachMode() throws Exception {
        for (AudioInterruption mode : AudioInterruption.values()) {
            // events is shared across iterations, so it is cleared for each mode.
            events.clear();
            record(AudioEncoder.Wav, mode);
            // Under NONE the test builds an AudioFocusListener on the controller directly; the
            // other modes use the listener from the focus request the controller made.
            AudioManager.OnAudioFocusChangeListener l = mode == AudioInterruption.NONE
                    ? new AudioFocusListener(ctl) : shadowOf(am).getLastAudioFocusRequest().listener;
            // -1 is AudioManager.AUDIOFOCUS_LOSS and the 1 below is AUDIOFOCUS_GAIN.
            l.onAudioFocusChange(-1);
            if (mode != AudioInterruption.NONE) untilBlocked();
            l.onAudioFocusChange(1);
            assertEquals(mode == AudioInterruption.PAUSE, ctl.isPaused());
            finish(false);
            // State 0 appears only in modes that react to focus loss; under PAUSE the gain leaves
            // it paused, so 0 precedes the final 2, while every other mode has 1 there.
            assertEquals(mode.name(), mode != AudioInterruption.NONE, events.contains(0));
            assertEquals(mode.name(), mode == AudioInterruption.PAUSE ? 0 : 1, events.get(events.size() - 2));
        }
    }

    @Test
    public void j05_resumeAndQuery() throws Exception {
        record(AudioEncoder.Pcm16bits, AudioInterruption.PAUSE);
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(-1);
        untilBlocked();
        assertTrue(ctl.isPaused());
        assertTrue(ctl.isRecording());
        ctl.resume();
        assertFalse(ctl.isPaused());
        finish(false);
        assertFalse(ctl.isRecording());
        assertEquals(1, events.get(events.size() - 2));
    }

    @Test
    public void j06_unwritablePathReportsErrorThenStop() throws Exception {
        File notDir = tmp.newFile("plain");
        // The parent is a regular file, so the output path cannot be created and start fails
        // before any recording state is sent.
        record(AudioEncoder.Wav, AudioInterruption.NONE, new File(notDir, "x.wav").getPath());
        finish(false);
        // Exactly two events: an error with code -1, then state 2, with no state 1 before them.
        assertEquals(2, events.size());
        assertTrue((String) events.get(0), ((String) events.get(0)).startsWith("error -1 "));
        assertEquals(2, events.get(1));
    }

    @Test
    public void j07_pcmChunkReachesStreamSink() {
        record.PcmStreamHandler pcmStream = new record.PcmStreamHandler();
        byte[] chunk = {1, 2, 3};
        // Posted before any listener is attached, so this chunk is dropped; only the second post
        // reaches events, as the same array instance.
        new android.os.Handler(Looper.getMainLooper()).post(new DispatchRunnable(pcmStream, chunk, 1));
        shadowOf(Looper.getMainLooper()).idle();
        pcmStream.onListen(null, new Sink(events));
        new android.os.Handler(Looper.getMainLooper()).post(new DispatchRunnable(pcmStream, chunk, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) chunk), events);
    }

    @Test
    public void r01_micReadErrorFailsTheRecording() throws Exception {
        // Every simulated read now returns -3, so the recorder stops on its own and reports an
        // error before the final 2.
        readResult = -3;
        record(AudioEncoder.Wav, AudioInterruption.NONE);
        until(() -> !ctl.isRecording());
        finish(false);
        assertTrue(events.toString(), events.get(1).toString().startsWith("error -1 "));
        assertEquals(2, events.get(2));
    }

    @Test
    public void r02_transientFocusLossChangesNothing() throws Exception {
        record(AudioEncoder.Wav, AudioInterruption.PAUSE_RESUME);
        // -2 is AUDIOFOCUS_LOSS_TRANSIENT; under PAUSE_RESUME it neither pauses nor sends any
        // event.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(-2);
        assertFalse(ctl.isPaused());
        finish(false);
        assertEquals(Arrays.asList(1, 2), events);
    }
}
