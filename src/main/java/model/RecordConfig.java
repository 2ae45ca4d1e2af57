package model;

public final class RecordConfig {
    public final String path;
    public final AudioEncoder encoder;
    public final int sampleRate;
    public final int numChannels;
    public final int bitRate;
    public final AudioInterruption audioInterruption;

    public RecordConfig(String path, AudioEncoder encoder, int sampleRate, int numChannels, int bitRate,
            AudioInterruption audioInterruption) {
        this.path = path;
        this.encoder = encoder;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.bitRate = bitRate;
        this.audioInterruption = audioInterruption;
    }
}
