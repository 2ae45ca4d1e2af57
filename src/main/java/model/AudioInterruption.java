package model;

public enum AudioInterruption {
    NONE, PAUSE, PAUSE_RESUME
}
