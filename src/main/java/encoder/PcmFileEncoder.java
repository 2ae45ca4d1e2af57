package encoder;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes raw 16-bit PCM to a file, with a RIFF/WAVE header when wav is set.
 */
public final class PcmFileEncoder implements Encoder {
    private static final int HEADER_SIZE = 44;
    private final String path;
    private final boolean wav;
    private final int sampleRate;
    private final int channels;
    private RandomAccessFile file;

    public PcmFileEncoder(String path, boolean wav, int sampleRate, int channels) {
        this.path = path;
        this.wav = wav;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    @Override
    public void start() throws Exception {
        file = new RandomAccessFile(path, "rw");
        file.setLength(0);
        if (wav) {
            file.write(new byte[HEADER_SIZE]);
        }
    }

    @Override
    public void encode(byte[] pcm) throws Exception {
        file.write(pcm);
    }

    @Override
    public void release() throws Exception {
        if (file == null) {
            return;
        }
        if (wav) {
            int length = (int) file.length();
            ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes("US-ASCII")).putInt(length - 8).put("WAVE".getBytes("US-ASCII"));
            header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels);
            header.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
                    .putShort((short) 16);
            header.put("data".getBytes("US-ASCII")).putInt(length - HEADER_SIZE);
            file.seek(0);
            file.write(header.array());
        }
        file.close();
        file = null;
    }
}
