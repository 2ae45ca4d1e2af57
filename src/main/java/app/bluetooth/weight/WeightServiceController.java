/*
 * Provides the process-wide controller for the weighing service: a lazily created singleton that
 * holds the active BlueWeightService. Through it, callers disconnect, force-close the BLE link,
 * query the connection state and zero the scale. Every operation does nothing when no service is
 * set. Zeroing writes a command to the shared BLE client, arms a timeout on the presenter chain
 * reached through BleGlobals, and resets the shown weight through the global handler that
 * startReadingData installs.
 */
package app.bluetooth.weight;

import api.WeightManagerApi;

import ble.BleManager;
import ble.BleGlobals;

import callback.SwitchCallback;

import command.ZeroCommand;

import java.util.Timer;

import presenter.Presenter;

import task.TimeoutTask;

import timer.TimerPresenter;

import util.PresenterTask;

public final class WeightServiceController extends WeightManagerApi {
    public static WeightServiceController instance;
    public DeviceType deviceType;
    public BlueWeightService service;

    public WeightServiceController(int type) {
        super(type);
    }

    /**
     * In this double-checked locking, the unlocked check avoids synchronizing after creation, and
     * the check inside the lock stops two racing threads from each creating a controller. The
     * instance gets type 3 and the LANSHI device type.
     */
    public static WeightServiceController getInstance() {
        if (instance == null) {
            synchronized (WeightServiceController.class) {
                if (instance == null) {
                    WeightServiceController controller = new WeightServiceController(3);
                    controller.deviceType = DeviceType.LANSHI;
                    instance = controller;
                }
            }
        }
        return instance;
    }

    public void disconnectService() {
        if (service != null) {
            service.disconnect();
        }
    }
    
    /**
     * 强制断开BLE连接
     */
    public void forceDisconnect() {
        if (service != null) {
            android.util.Log.d("BlueWeightService", "forceDisconnect() 被调用 - 强制断开BLE连接");
            
            // 先停止服务
            service.disconnect();
            // disconnect has already called stopScan and left scanCallback null, so this second
            // call does nothing.
            service.stopScan();
            
            // 真正断开BLE连接
            try {
                String macAddress = service.getConfig().address;
                // The link is closed and the reconnect count reset only when an address is
                // configured; without one, both steps are skipped, but the service is still
                // dropped below.
                if (macAddress != null && !macAddress.isEmpty()) {
                    android.util.Log.d("BlueWeightService", "强制断开BLE连接: " + macAddress);
                    BleManager.getInstance();
                    BleManager.close();
                    // 重置重连计数
                    service.reconnectCount = 0;
                }
            } catch (Exception e) {
                android.util.Log.e("BlueWeightService", "强制断开连接时发生异常", e);
            }
            
            // 将service设为null，确保重新连接时创建新实例
            service = null;
        }
    }

    public boolean isConnected() {
        // Short-circuits to false when no service is held, so isDeviceConnected is never called on
        // null.
        return service != null && service.isDeviceConnected();
    }

    /**
     * 置零操作
     */
    public void zeroWeight() {
        if (service != null) {
            android.util.Log.d("BlueWeightService", "置零操作被调用");
            
            // 检查连接状态
            if (service.isDeviceConnected()) {
                // 使用SwitchUtils发送置零命令
                ZeroCommand command = new ZeroCommand(15);
                android.util.Log.d("SwitchUtils", "setZero");
                Presenter switchPresenter = BleGlobals.presenter;
                android.util.Log.d("SwitchPresenter", "setZero被调用");
                // The zero command is attached to the presenter held in the global presenter's
                // viewRef, whose own viewRef is the TimerPresenter used below; either cast throws
                // if the chain holds other types.
                Presenter zeroPresenter = (Presenter) switchPresenter.viewRef;
                zeroPresenter.serviceRef = command;
                byte[] bytes = "Z\r\n".getBytes();
                // Writes under the BleManager class lock; if no client exists, nothing is sent,
                // yet the timeout below is still armed.
                synchronized (BleManager.class) {
                    BleManager bleManager = BleManager.getInstance();
                    app.ble.BleManager bleClient = bleManager.bleClient;
                    if (bleClient != null) {
                        bleClient.writeData(bytes);
                    }
                }
                
                // 启动置零超时定时器
                TimerPresenter timerPresenter = (TimerPresenter) zeroPresenter.viewRef;
                PresenterTask timeoutTask = new PresenterTask(zeroPresenter, 21);
                // Timer.schedule reads this value as milliseconds; for example, 3000 fires the
                // TimeoutTask three seconds later on the Timer's own thread.
                int timeout = timerPresenter.timeout;
                try {
                    timerPresenter.timeoutTask = timeoutTask;
                    // Each zero request creates a new Timer and stores it in timerPresenter.timer,
                    // replacing any earlier reference.
                    Timer timer = new Timer();
                    timerPresenter.timer = timer;
                    timer.schedule(new TimeoutTask(timerPresenter, command), timeout);
                    android.util.Log.d("TimerPresenter", "启动定时器，超时时间: " + timeout + "ms");
                } catch (Exception e) {
                    android.util.Log.e("TimerPresenter", "启动定时器失败", e);
                }
                
                // 直接更新Handler中的数据为0
                SwitchCallback handler = BleGlobals.handler;
                // startReadingData sets this handler and disconnect clears it; while it is null,
                // the shown reading is not reset here.
                if (handler != null) {
                    handler.update(0.0, true);
                    android.util.Log.d("SwitchUtils", "置零成功，数据已重置为0");
                }
            } else {
                android.util.Log.w("BlueWeightService", "设备未连接，无法置零");
            }
        }
    }

}
