/*
 * Download states whose codes are distinct single bits, from 2 up to 32.
 */
package upgrade;

public enum DownloadStatus {
    STATUS_RUNNING(2), STATUS_PAUSED(4), STATUS_SUCCESSFUL(8), STATUS_FAILED(16), STATUS_CANCEL(32);

    private final int code;

    DownloadStatus(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
