/*
 * Routes each received broadcast to one target object fixed at construction, with type selecting
 * both the target's class and how the broadcast is handled. Type 0 tracks screen orientation and
 * type 1 night mode. Types 2 and 4 forward Bluetooth discovery results to a scan callback, and
 * type 3 closes a web view activity. Type 5 and the default branch act on download cancel, pause,
 * restart, connectivity, progress, completion and install broadcasts for one package. Orientation
 * history, timers, download tasks and channels are read from and written to the target, not kept
 * here.
 */
package app.device;

import app.util.ErrorLogger;
import common.EventChannel;
import common.ServiceDiscoveredTask;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import io.flutter.plugin.common.MethodChannel;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import ble.BleManager;


import app.bluetooth.weight.BleScanCallback;

import app.bridge.DownloadNotifier;

import com.example.r_upgrade.common.UpgradeService;

import compat.AutoNightModeManager;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.HashMap;
import java.util.Timer;

import logging.Logger;

import upgrade.UpdateArguments;
import upgrade.DownloadStatus;
import upgrade.DownloadTask;
import upgrade.NotificationPolicy;

import downloads.UpgradeManager;

/**
 * 广播接收器
 * <p>
 * 按类型将收到的广播分发给对应的目标对象处理。
 * 
 **/
public final class ActionReceiver extends android.content.BroadcastReceiver {
   /**
    * The runtime type of target depends on type: 0 ScreenOrientation, 1 AutoNightModeManager, 2 VisBleManager, 3
    * WebViewActivity, 4 BleManager, 5 UpgradeService, otherwise UpgradeManager. A mismatch
    * throws ClassCastException on the first broadcast.
    */
   public final Object target;
   public final int type;

   public ActionReceiver(Object target, int type) {
      super();
      this.type = type;
      this.target = target;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Branches on type rather than on the intent action. For types 2 to 5 and the default
      // branch, the action is checked inside the branch, so an unexpected action has no effect.
      switch (type) {
         case 0:
            ScreenOrientation orientation = (ScreenOrientation) target;
            // This branch never reads the intent, so it also works when onReceive is called with a
            // null intent, as the camera orientation controller does right after registering.
            DeviceOrientation newOrientation = orientation.currentOrientation();
            // Posts only when the orientation differs from the last one seen. Because
            // lastOrientation starts null, the first call always posts. A configuration change
            // that leaves the rotation unchanged posts nothing.
            if (!newOrientation.equals(orientation.lastOrientation)) {
               EventChannel channel = orientation.messenger;
               Handler handler = (Handler) channel.handler;
               // The task runs on the channel's handler thread, not inside onReceive.
               ServiceDiscoveredTask task = new ServiceDiscoveredTask(channel, newOrientation, 26);
               handler.post(task);
            }
            // Updated whether or not a post happened, so the next comparison is against the latest
            // reading.
            orientation.lastOrientation = newOrientation;
            break;
         case 1:
            ((AutoNightModeManager) target).onChange();
            break;
         case 2:
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
               BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
               String name = device.getName();
               String addr = device.getAddress();
               // Short.MIN_VALUE is the default when the RSSI extra is absent. It is replaced by
               // -100, so the callback never receives -32768.
               short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) Short.MIN_VALUE);
               if (rssi == Short.MIN_VALUE) {
                  rssi = -100;
               }
               android.util.Log.i("VisBle", "find device: " + name + " " + addr + " RSSI: " + rssi);
               // The callback is read at delivery time. When it is null, the device is only
               // logged.
               BleScanCallback ble = ((app.ble.BleManager) target).resultCallback;
               if (ble != null) {
                  ble.onDeviceFound(device, rssi);
               }
            }
            break;
         case 3:
            // The action must equal "close action" exactly; any other action leaves the activity
            // open.
            if ("close action".equals(intent.getAction())) {
               ((WebViewActivity) target).finish();
            }
            break;
         case 4:
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
               BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
               String name = device.getName();
               String addr = device.getAddress();
               short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
               if (rssi == Short.MIN_VALUE) {
                  rssi = -100;
               }
               android.util.Log.i("BleManager", "find device: " + name + " " + addr + " RSSI: " + rssi);
               BleManager ble = (BleManager) target;
               // Unlike type 2, devices with a null or empty name are dropped here, and a null
               // scanCallback also stops delivery.
               if (ble.scanCallback != null && (!android.text.TextUtils.isEmpty(name))) {
                  ble.scanCallback.onDeviceFound(device, rssi);
               }
            }
            break;
         case 5:
            // Broadcasts without a "packages" extra, or for a package other than the service's
            // own, are ignored.
            String pkg = intent.getStringExtra("packages");
            if (pkg != null) {
               UpgradeService service = (UpgradeService) target;
               if (pkg.equals(service.getPackageName())) {
                  NetworkInfo network;
                  if (intent.getAction() != null && intent.getAction().equals("com.example.r_upgrade.RECEIVER_CANCEL")) {
                     // Cancel applies only to the current unfinished task whose downloadId equals
                     // the id extra. A missing id extra defaults to 0.
                     int id = intent.getIntExtra("id", 0);
                     DownloadTask download = service.downloadTask;
                     if (!download.finished) {
                        Long downloadId = download.downloadId;
                        if (downloadId.longValue() == id) {
                           Timer timer = download.timer;
                           if (timer != null) {
                              timer.cancel();
                           }
                           download.running = false;
                           Logger.getInstance().log("r_upgrade.Service", "handlerDownloadCancel: ");
                           Timer timerAfterStop = download.timer;
                           if (timerAfterStop != null) {
                              timerAfterStop.cancel();
                           }
                           // Announces the cancellation with the same DOWNLOAD_STATUS action the
                           // default branch handles, carrying STATUS_CANCEL and the context's
                           // package. A default-type receiver for that package therefore treats it
                           // as a status update.
                           Intent broadcastIntent = new Intent();
                           broadcastIntent.setAction("com.example.r_upgrade.DOWNLOAD_STATUS");
                           broadcastIntent.putExtra("id", downloadId);
                           broadcastIntent.putExtra("apk_name", download.apkName);
                           broadcastIntent.putExtra("path", download.file.getPath());
                           broadcastIntent.putExtra("status", DownloadStatus.STATUS_CANCEL.code());
                           broadcastIntent.putExtra("packages", download.context.getPackageName());
                           download.context.sendBroadcast(broadcastIntent);
                           // Removes the task's row from version_manager by id, then deletes the
                           // download file. The log records whether File.delete returned true.
                           SQLiteDatabase db = download.database.getWritableDatabase();
                           String whereClause = "id=?";
                           String[] whereArgs = new String[1];
                           whereArgs[0] = String.valueOf(downloadId);
                           db.delete("version_manager", whereClause, whereArgs);
                           boolean deleted = download.file.delete();
                           Logger.getInstance().log("r_upgrade.Service", "cancel: delete download file " + deleted);
                        }
                     }
                  } else if (intent.getAction() != null && intent.getAction().equals("com.example.r_upgrade.RECEIVER_PAUSE")) {
                     int id = intent.getIntExtra("id", 0);
                     DownloadTask download = service.downloadTask;
                     // An id of -1 pauses the current task whatever its id; otherwise the ids must
                     // match. A finished task is left alone.
                     if (!download.finished && ((id == -1) || (download.downloadId.longValue() == id))) {
                        download.running = false;
                        download.pause();
                     }
                  } else if (intent.getAction() != null && intent.getAction().equals("com.example.r_upgrade.RECEIVER_RESTART")) {
                     int id = intent.getIntExtra("id", 0);
                     // Restart does not reuse the paused task object. It builds a new DownloadTask
                     // for the id and stores it as the service's current task, so later cancel and
                     // pause broadcasts reach it. It then runs the task on the service's executor.
                     DownloadTask download = new DownloadTask(true, id, null, null, null, service, service.database);
                     service.downloadTask = download;
                     service.executor.execute(download);
                  } else if (intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                     ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                     // The networkInfo extra supplies only the network type; the network's live
                     // state is fetched from ConnectivityManager. Without the extra, network stays
                     // null and the service is told it is disconnected.
                     NetworkInfo info = intent.getParcelableExtra("networkInfo");
                     if (info != null) {
                        network = connectivity.getNetworkInfo(info.getType());
                     } else {
                        network = null;
                     }
                     // The flag is true only when a network was found and it reports isConnected.
                     UpgradeService.onNetworkChanged(service, !(network == null || !network.isConnected()));
                  }
               }
            }
            break;
         default:
            String packages = intent.getStringExtra("packages");
            // Applies the same package filter as type 5: a missing or foreign "packages" extra
            // means nothing happens.
            if (packages != null) {
               UpgradeManager service = (UpgradeManager) target;
               if (packages.equals(service.getPackageName())) {
                  if (intent.getAction() != null && intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                     // The timer is cancelled and set to null before completion is handled, so it
                     // stops firing once DOWNLOAD_COMPLETE arrives. The id comes from the
                     // extra_download_id long extra and defaults to 0.
                     Timer timer = service.timer;
                     if (timer != null) {
                        timer.cancel();
                        service.timer = null;
                     }
                     long id = intent.getLongExtra("extra_download_id", 0);
                     service.onDownloadComplete(id);
                  } else if (intent.getAction() != null && intent.getAction().equals("com.example.r_upgrade.DOWNLOAD_STATUS")) {
                     long currentLength = intent.getLongExtra("current_length", 0);
                     long maxLength = intent.getLongExtra("max_length", 0);
                     double percent = intent.getDoubleExtra("percent", 0);
                     double speed = intent.getDoubleExtra("speed", 0);
                     double estimatedDownloadDurationInSeconds = intent.getDoubleExtra("plan_time", 0);
                     // Missing extras fall back to 0, except status, which defaults to 1.
                     int status = intent.getIntExtra("status", 1);
                     String apkName = intent.getStringExtra("apk_name");
                     String path = intent.getStringExtra("path");
                     long id = intent.getLongExtra("id", 0);
                     // When suppressed is set, no notification is shown and the success update is
                     // skipped, but progress is still sent to the method channel below.
                     if (!service.suppressed) {
                        String subtitle = "";
                        NotificationPolicy policy = service.policy;
                        if (policy != null) {
                           // Both texts are formatted from resources, with speed and planned time
                           // as their arguments. The policy ordinal then picks their order, or one
                           // text alone; any other ordinal leaves the subtitle empty.
                           String speedStr = context.getResources().getString(2131624014, speed);
                           String timeStr = context.getResources().getString(2131624013, estimatedDownloadDurationInSeconds);
                           switch (policy.ordinal()) {
                              case 0:
                                 subtitle = ErrorLogger.join(speedStr, " ", timeStr);
                                 break;
                              case 1:
                                 subtitle = ErrorLogger.join(timeStr, " ", speedStr);
                                 break;
                              case 2:
                                 subtitle = speedStr;
                                 break;
                              case 3:
                                 subtitle = timeStr;
                                 break;
                           }
                        }
                        // notifyMode decides which statuses show a notification. Mode 1 shows
                        // running and successful, 0 shows every status, 3 shows success only, and
                        // other modes show none. For example, success with mode 3 notifies but
                        // running with mode 3 does not. A max_length of -1 is passed as true.
                        if (((status == DownloadStatus.STATUS_RUNNING.code()) || (status == DownloadStatus.STATUS_SUCCESSFUL.code())) && service.notifyMode.intValue() == 1) {
                           DownloadNotifier.showNotification(context, (int) id, apkName, maxLength == -1L, percent, subtitle, status);
                        } else if (service.notifyMode.intValue() == 0) {
                           DownloadNotifier.showNotification(context, (int) id, apkName, maxLength == -1L, percent, subtitle, status);
                        } else if ((status == DownloadStatus.STATUS_SUCCESSFUL.code()) && service.notifyMode.intValue() == 3) {
                           DownloadNotifier.showNotification(context, (int) id, apkName, maxLength == -1L, percent, subtitle, status);
                        }
                        // A successful status is recorded with update(id, -1, null) whatever the
                        // notify mode, but only when not suppressed.
                        if (status == DownloadStatus.STATUS_SUCCESSFUL.code()) {
                           service.update((int) id, -1, null);
                        }
                     }
                     MethodChannel channel = service.channel;
                     // Progress is sent only when a channel is attached; with a null channel the
                     // update is dropped.
                     if (channel != null) {
                        // 延迟创建共享的参数构建器
                        if (UpdateArguments.instance == null) {
                           synchronized (UpdateArguments.class) {
                              if (UpdateArguments.instance == null) {
                                 UpdateArguments.instance = new UpdateArguments(0);
                              }
                           }
                        }
                        UpdateArguments arguments = UpdateArguments.instance;
                        HashMap map = arguments.map;
                        // The shared map is cleared on each broadcast, so keys from an earlier
                        // call do not carry over. It is then refilled and passed to invokeMethod
                        // with a null result callback, and the same map object is reused by the
                        // next broadcast.
                        map.clear();
                        map.put("current_length", currentLength);
                        // Each put takes the value first and the key second.
                        channel.invokeMethod("update",
                              UpdateArguments.instance.put(id, "id").put(percent, "percent")
                              .put(estimatedDownloadDurationInSeconds, "plan_time").put(status, "status").put(speed, "speed")
                              .put(maxLength, "max_length").put(path, "path").map, null);
                     }
                  } else if (intent.getAction() != null && intent.getAction().equals("com.example.r_upgrade.DOWNLOAD_INSTALL")) {
                     // Install reads the download_id extra, not id. The same value is passed to
                     // update and used to cancel the notification with a null tag.
                     int id = intent.getIntExtra("download_id", 0);
                     service.update(id, -1, null);
                     new notification.NotificationHelper(context).manager.cancel(null, id);
                  }
               }
            }
            break;
      }
   }
}
