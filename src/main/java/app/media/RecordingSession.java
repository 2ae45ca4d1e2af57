/*
 * Holds the state of one audio recording: its config, its callback, the reader and encoder set up
 * by the recording loop, and the flags that loop reads. createEncoder picks an encoder factory
 * from config.encoder, resume() sets the flags and wakes a paused loop, isActive() gates the loop,
 * and release() frees everything and reports the stop. The single-thread executor is shut down in
 * release(), so it cannot take work after a stop.
 */
package app.media;

import android.media.AudioRecord;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.EncoderFactory;
import app.bridge.OutputFiles;

import kotlin.NoWhenBranchMatchedException;

import encoder.Encoder;

import factories.AacEncoderFactory;
import factories.CodecEncoderFactory;
import factories.PcmEncoderFactory;
import factories.WavEncoderFactory;

import record.PcmReader;
import model.RecordConfig;
import record.RecordState;

public final class RecordingSession {
    public final RecorderCallback callback;
    public final RecordConfig config;
    public Encoder encoder;
    public final ExecutorService executor;
    public PcmReader recorder;
    /**
     * When true, release() deletes the file at config.path.
     */
    public boolean discardOutput;
    /**
     * The loop keeps running while this is true and an encoder is set.
     */
    public final AtomicBoolean active;
    /**
     * While true and an encoder is present, the loop sends PAUSE and waits on resumeSignal.
     */
    public final AtomicBoolean paused;
    /**
     * Starts with zero permits; each resume() adds one.
     */
    public final Semaphore resumeSignal;

    public RecordingSession(RecordConfig config, RecorderCallback callback) {
        this.config = config;
        this.callback = callback;
        this.active = new AtomicBoolean(false);
        this.paused = new AtomicBoolean(false);
        this.resumeSignal = new Semaphore(0);
        this.executor = Executors.newSingleThreadExecutor();
    }
    /**
     * Returns false before the encoder is assigned, and false again once release() clears the
     * encoder.
     */
    public final boolean isActive() {
        return encoder != null && active.get();
    }

    /**
     * The flags are set before the permit is released, so a thread woken from acquire sees paused
     * as false and goes on reading.
     */
    public final void resume() {
        active.set(true);
        paused.set(false);
        resumeSignal.release();
        callback.stateStream.send(RecordState.RECORD);
    }

    /**
     * Maps config.encoder to a factory. The three AAC variants share one AacEncoderFactory fixed
     * at 44100, 2 channels and 2 bytes per sample, and AMR-NB, AMR-WB, FLAC and Opus pass 0 to 3
     * to CodecEncoderFactory.
     */
    public final EncoderFactory createEncoder() {
        switch (config.encoder) {
            case Wav:
                return new WavEncoderFactory();
            case Pcm16bits:
                return new PcmEncoderFactory();
            case AacLc:
            case AacEld:
            case AacHe:
                AacEncoderFactory aacFactory = new AacEncoderFactory();
                aacFactory.sampleRate = 44100;
                aacFactory.channels = 2;
                aacFactory.bytesPerSample = 2;
                return aacFactory;
            case AmrNb:
                return new CodecEncoderFactory(0);
            case AmrWb:
                return new CodecEncoderFactory(1);
            case Flac:
                return new CodecEncoderFactory(2);
            case Opus:
                return new CodecEncoderFactory(3);
            // Any encoder value not listed above throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Each step allows a null reader or encoder, so release() also works after a setup that failed
     * partway.
     */
    public final void release() {
        try {
            PcmReader recorder = this.recorder;
            if (recorder != null) {
                try {
                    AudioRecord audioRecord = recorder.audioRecord;
                    // stop() is called only while recording. An IllegalStateException from it is
                    // ignored so the release continues.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
                } catch (IllegalStateException unused) {
                }
            }
            // The reader is released and its field is cleared, so a second release() skips it.
            PcmReader currentRecorder = this.recorder;
            if (currentRecorder != null) currentRecorder.release();
            this.recorder = null;

            // The encoder is cleared after release, which also makes isActive() false.
            Encoder encoder = this.encoder;
            if (encoder != null) encoder.release();
            this.encoder = null;

            // A cancelled recording leaves no file: the one at config.path is deleted.
            if (this.discardOutput) OutputFiles.discard(this.config.path);
        } catch (Exception e) {
            callback.onFailure(e);
        } finally {
            // onStopped fires even when releasing failed, after onFailure. The session's one task
            // ends here, and its worker thread with it.
            callback.onStopped();
            this.executor.shutdown();
        }
    }

}
