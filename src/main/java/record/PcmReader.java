/*
 * Opens a microphone AudioRecord for 16-bit PCM that matches a MediaFormat's sample rate and
 * channel count, then hands out chunks read from it until release frees the recorder.
 */
package record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.Arrays;

import model.RecordConfig;

public final class PcmReader {
    public final AudioRecord audioRecord;
    private final byte[] buffer;

    public PcmReader(RecordConfig config, MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Any channel count other than 1 is recorded as stereo.
        int channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
        this.buffer = new byte[minSize];
    }

    public byte[] read() throws IOException {
        int n = audioRecord.read(buffer, 0, buffer.length);
        if (n < 0) {
            throw new IOException("AudioRecord.read failed: " + n);
        }
        // A copy trimmed to n keeps the reused buffer private; a zero-byte read gives an empty
        // array.
        return Arrays.copyOf(buffer, n);
    }

    public void release() {
        audioRecord.release();
    }
}
