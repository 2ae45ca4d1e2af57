/*
 * Downloads a file over HTTP into app storage and reports progress by broadcast. The constructor
 * either reloads url, name and path of an earlier row from version_manager or inserts a new row
 * whose generated id becomes downloadId. run copies the body into the file while a one-second
 * timer broadcasts running status. send derives percent, speed and remaining time from
 * currentLength, which the copy loop writes and the timer thread reads. pause cancels the timer
 * and reports paused; the copy loop itself stops only once running is cleared.
 */
package upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class DownloadTask implements Runnable {
    private static final String TAG = "r_upgrade.DownloadTask";
    public Long downloadId;
    public boolean finished;
    public volatile boolean running;
    public Timer timer;
    public String url;
    public String apkName;
    public File file;
    public final Map<String, String> headers;
    public final Context context;
    public final SQLiteOpenHelper database;
    public volatile long currentLength;
    public long maxLength = -1;
    private long lastLength;

    public DownloadTask(boolean restart, long id, String url, Map<String, String> headers, String apkName, Context context, SQLiteOpenHelper database) {
        this.headers = headers;
        this.context = context;
        this.database = database;
        // On restart the url and apkName arguments are ignored; if no row matches the id, url,
        // apkName and file stay null.
        if (restart) {
            downloadId = id;
            Cursor c = database.getReadableDatabase().query("version_manager", new String[] { "url", "apk_name", "path" }, "id=?", new String[] { String.valueOf(id) }, null, null, null);
            if (c.moveToFirst()) {
                this.url = c.getString(0);
                this.apkName = c.getString(1);
                this.file = new File(c.getString(2));
            }
            c.close();
        } else {
            this.url = url;
            this.apkName = apkName;
            // The file sits in the app's external files root under apkName as given.
            this.file = new File(context.getExternalFilesDir(null), apkName);
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("apk_name", apkName);
            values.put("path", file.getPath());
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
            // value becomes downloadId.
            downloadId = database.getWritableDatabase().insert("version_manager", null, values);
        }
    }

    @Override
    public void run() {
        running = true;
        // Counters reset on every run and FileOutputStream truncates the file, so a rerun starts
        // again from byte 0 instead of resuming.
        currentLength = 0;
        lastLength = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Headers must be set before getContentLengthLong, which connects, since request
            // properties cannot change after connecting.
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // This is -1 when the server sends no length; send then reports 0 percent and no
            // remaining time.
            maxLength = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                send(DownloadStatus.STATUS_RUNNING);
                // A new Timer each run; its first tick fires one second after the opening running
                // broadcast.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        send(DownloadStatus.STATUS_RUNNING);
                    }
                }, 1000, 1000);
                byte[] buffer = new byte[8192];
                int n;
                // running is checked before each read, so clearing it from another thread stops
                // the copy after the current chunk and leaves a partial file.
                while (running && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    currentLength += n;
                }
            }
            // Reached after both streams close; if running was cleared meanwhile, no success is
            // sent.
            timer.cancel();
            if (running) {
                finished = true;
                running = false;
                send(DownloadStatus.STATUS_SUCCESSFUL);
            }
        } catch (IOException e) {
            Log.d(TAG, "download failed: " + e);
            // Any I/O failure, including a malformed URL or a failed connect, ends as a failed
            // broadcast.
            running = false;
            // timer can still be null when the failure came before the first stream opened.
            if (timer != null) {
                timer.cancel();
            }
            send(DownloadStatus.STATUS_FAILED);
        }
    }

    public void pause() {
        if (timer != null) {
            timer.cancel();
        }
        send(DownloadStatus.STATUS_PAUSED);
    }

    /**
     * Synchronized because the download thread and the timer thread both call it, and lastLength
     * is read and written here.
     */
    private synchronized void send(DownloadStatus status) {
        long current = currentLength;
        // Speed is KiB gained since the previous send; with ticks a second apart, 512000 new bytes
        // give 500.0.
        double speed = (current - lastLength) / 1024.0;
        lastLength = current;
        // For example, 2621440 of 10485760 bytes gives 25.0; success always reports 100, even with
        // an unknown length.
        double percent = status == DownloadStatus.STATUS_SUCCESSFUL ? 100 : maxLength > 0 ? current * 100.0 / maxLength : 0;
        // Remaining KiB over speed, in tick units: 7864320 bytes left is 7680 KiB, and at 500.0
        // that gives 15.36.
        double planTime = speed > 0 && maxLength > 0 ? (maxLength - current) / 1024.0 / speed : 0;
        Intent intent = new Intent("com.example.r_upgrade.DOWNLOAD_STATUS");
        intent.putExtra("id", downloadId.longValue());
        intent.putExtra("current_length", current);
        intent.putExtra("max_length", maxLength);
        intent.putExtra("percent", percent);
        intent.putExtra("speed", speed);
        intent.putExtra("plan_time", planTime);
        intent.putExtra("status", status.code());
        intent.putExtra("apk_name", apkName);
        intent.putExtra("path", file.getPath());
        // Carries the sending app's package name alongside the download details.
        intent.putExtra("packages", context.getPackageName());
        Log.d(TAG, "status " + status + " " + current + "/" + maxLength);
        context.sendBroadcast(intent);
    }
}
