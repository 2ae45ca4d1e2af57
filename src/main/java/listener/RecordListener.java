package listener;

public interface RecordListener {
    void onStop(String path);
}
