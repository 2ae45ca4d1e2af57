// Stand-in for r_upgrade's UpgradeService (the download service behind ActionReceiver type 5).
package com.example.r_upgrade.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.device.ActionReceiver;
import upgrade.DownloadTask;
import upgrade.UpgradeDatabase;

public class UpgradeService extends Service {
    private static final String TAG = "r_upgrade.Service";
    public DownloadTask downloadTask;
    public SQLiteOpenHelper database;
    public ExecutorService executor;
    public ActionReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new UpgradeDatabase(this);
        executor = Executors.newSingleThreadExecutor();
        receiver = new ActionReceiver(this, 5);
        IntentFilter filter = new IntentFilter("com.example.r_upgrade.RECEIVER_CANCEL");
        filter.addAction("com.example.r_upgrade.RECEIVER_PAUSE");
        filter.addAction("com.example.r_upgrade.RECEIVER_RESTART");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadTask = new DownloadTask(false, 0, intent.getStringExtra("url"), null, intent.getStringExtra("apk_name"), this, database);
        Log.d(TAG, "start download " + downloadTask.downloadId);
        executor.execute(downloadTask);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void onNetworkChanged(UpgradeService service, boolean connected) {
        DownloadTask task = service.downloadTask;
        if (task == null) {
            return;
        }
        if (!connected && task.running) {
            task.running = false;
            task.pause();
        } else if (connected && !task.finished && !task.running) {
            DownloadTask restart = new DownloadTask(true, task.downloadId, null, null, null, service, service.database);
            service.downloadTask = restart;
            service.executor.execute(restart);
        }
    }
}
