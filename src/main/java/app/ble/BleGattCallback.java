/*
 * Receives Android GATT callbacks in one of two modes fixed by the constructor: mode 0 reports to
 * an owning BleManager, and mode 1 works alone, logs each event and keeps the live BluetoothGatt
 * in target. In both modes a connect starts service discovery. Discovery then enables
 * notifications on one characteristic of one service by writing the notification-enable value to
 * its descriptor. Each later notification is passed to the registered ReceiveCallback entries as
 * DataEvent tasks posted through TaskRunner. Mode 0 also drives the manager's connectState and
 * timeout handler, while mode 1 first parses each notification into weight and lamp flags kept in
 * DataWatchUtils.
 */
package app.ble;

import app.util.ErrorLogger;
import common.ServiceDiscoveredTask;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import app.device.DeviceState;
import ble.ReceiveCallback;
import core.ConnectState;
import ble.ConnectError;
import event.DisconnectEvent;
import app.dispatch.PluginDispatcher;
import app.data.DataWatchUtils;
import util.TaskRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/** GATT回调实现 */
public final class BleGattCallback extends BluetoothGattCallback {
    // 0: 由BleManager使用, 1: 独立连接并记录日志
    public final int mode;
    // mode 0 时为BleManager, mode 1 时为当前的BluetoothGatt
    public Object target;

    /**
     * On connect, both modes start service discovery. On disconnect, mode 0 releases the manager's
     * GATT, cancels its pending handler messages and reports a result based on the earlier state.
     * Mode 1 instead closes its own saved GATT and posts a DisconnectEvent.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        switch (mode) {
            case 0: {
                Log.i("connects_state", "status:" + status + ",newState:" + newState);
                // The cast relies on the mode-0 constructor, which is the only place that stores a
                // BleManager in target.
                final BleManager bleMasterObj = (BleManager) target;

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // The timeout message queued by connectDevice is left in place here;
                    // onServicesDiscovered removes it once discovery finishes.
                    bleMasterObj.connecting = false;
                    //连接成功后查找服务
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    //释放连接
                    bleMasterObj.disconnect();

                    //清除连接超时任务
                    bleMasterObj.handler.removeCallbacksAndMessages(null);
                    // The earlier state picks the outcome. A drop while still in CONNECT_PROCESS
                    // is posted as a failure carrying the GATT status, and a drop after
                    // CONNECT_SUCCESS is posted as code 3. Any other state, such as
                    // CONNECT_FAILURE already set by a failed discovery, posts nothing here.
                    if (bleMasterObj.connectState == ConnectState.CONNECT_PROCESS) {
                        //连接失败
                        bleMasterObj.connectState = ConnectState.CONNECT_FAILURE;
                        TaskRunner.post(new ConnectResultEvent(this, gatt, status));
                    } else if (bleMasterObj.connectState == ConnectState.CONNECT_SUCCESS) {
                        //连接断开
                        bleMasterObj.connectState = ConnectState.CONNECT_DISCONNECT;
                        TaskRunner.post(new ConnectResultEvent(this, 3));
                    }
                }
                break;
            }
            default:
                final String TAG = "LsgGattCallback";
                Log.d(TAG, "连接状态变化: status=" + status + ", newState=" + newState);

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d(TAG, "=== 连接状态变化: 已连接 ===");
                    gatt.getDevice().getAddress();

                    // 发现服务
                    gatt.discoverServices();

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d(TAG, "=== 连接状态变化: 已断开 ===");

                    // Closes the GATT that onServicesDiscovered saved and clears target under this
                    // object's lock. If discovery never succeeded, target is still null and
                    // nothing is closed.
                    synchronized (this) {
                        BluetoothGatt parentGatt = (BluetoothGatt) target;
                        if (parentGatt != null) {
                            parentGatt.close();
                            target = null;
                        }
                    }

                    // GATT_SUCCESS is 0. A non-zero status puts gatt and status into the event,
                    // and a zero status posts the bare event.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        // status非0表示异常断开
                        TaskRunner.post(new DisconnectEvent(this, gatt, status));
                    } else {
                        // status为0表示正常断开
                        TaskRunner.post(new DisconnectEvent(this));
                    }

                } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                    Log.d(TAG, "=== 连接状态变化: 连接中 ===");
                }
        }
    }

    /**
     * Only mode 1 logs descriptor writes. Mode 0 falls through to the empty base implementation,
     * so the descriptor write started during discovery gets no follow-up in that mode.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        switch (mode) {
            case 1:
                final String TAG = "LsgGattCallback";
                ErrorLogger.logWithValue(status, "写入描述符完成: status=", TAG);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "描述符写入成功");
                }
                break;
            default:
                super.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Mode 0 ignores write completions, including those of writeData, so a failed write is not
        // reported back to the manager.
        switch (mode) {
            case 0:
                break;
            default:
                final String TAG = "LsgGattCallback";
                ErrorLogger.logWithValue(status, "写入特征值完成: status=", TAG);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        switch (mode) {
            case 1:
                final String TAG = "LsgGattCallback";
                ErrorLogger.logWithValue(status, "读取描述符完成: status=", TAG);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    byte[] value = descriptor.getValue();
                    if (value != null && value.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : value) {
                            // Each byte becomes two upper-case hex digits and a space; for
                            // example, bytes 0x01 0x00 log as "01 00 ".
                            sb.append(String.format("%02X ", b));
                        }
                        Log.d(TAG, "描述符数据: " + sb.toString());
                    }
                }
                break;
            default:
                super.onDescriptorRead(gatt, descriptor, status);
        }
    }

    /**
     * In mode 0 this cancels the connection timeout, then requires one service and its notify
     * characteristic before reporting success. In mode 1 it saves the GATT, requires both the
     * write and notify characteristics, and only logs problems.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        switch (mode) {
            case 0: {
                BleManager bleMasterObj = (BleManager) target;
                bleMasterObj.handler.removeCallbacksAndMessages(null);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    bleMasterObj.gatt = gatt;
                    // The state is set to CONNECT_SUCCESS before the service checks. If the
                    // service or the characteristic is missing, the lines just below overwrite it
                    // with CONNECT_FAILURE.
                    bleMasterObj.connectState = ConnectState.CONNECT_SUCCESS;
                    BluetoothGattService serviceData = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                    if (serviceData == null) {
                        bleMasterObj.disconnect();
                        bleMasterObj.connectState = ConnectState.CONNECT_FAILURE;
                        // Code 0 is posted when the service is missing and code 1 when the notify
                        // characteristic is missing, each only to a connect listener.
                        if (bleMasterObj.connectListener != null) TaskRunner.post(new ConnectResultEvent(this, 0));
                        return;
                    }
                    BluetoothGattCharacteristic characteristicData = serviceData.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
                    if (characteristicData == null) {
                        bleMasterObj.disconnect();
                        bleMasterObj.connectState = ConnectState.CONNECT_FAILURE;
                        if (bleMasterObj.connectListener != null) TaskRunner.post(new ConnectResultEvent(this, 1));
                        return;
                    }

                    // This call only enables notification delivery on the phone side. The
                    // descriptor write below is what asks the device to start sending; if the
                    // descriptor is absent, only the local setting is made.
                    bleMasterObj.gatt.setCharacteristicNotification(characteristicData, true);
                    //启用通知后数据会回调onCharacteristicChanged
                    BluetoothGattDescriptor descriptor = characteristicData.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // writeDescriptor completes asynchronously, and the success task below is
                        // posted without waiting for that completion.
                        bleMasterObj.gatt.writeDescriptor(descriptor);
                    }

                    // The success task is posted only when a listener is set. The connecting flag
                    // was already cleared when the link came up.
                    if (bleMasterObj.connectListener != null) {
                        bleMasterObj.connecting = false;
                        TaskRunner.post(new ServiceDiscoveredTask(this, gatt, 29));
                    }
                } else {
                    //连接失败
                    bleMasterObj.disconnect();
                    // This failure reaches the listener by a direct call on the callback thread,
                    // while the other results in this class are posted through TaskRunner.
                    bleMasterObj.connectState = ConnectState.CONNECT_FAILURE;
                    if (bleMasterObj.connectListener != null) {
                        bleMasterObj.connectListener.onConnectionError(new ConnectError());
                    }
                }
                break;
            }
            default:
                final String TAG = "LsgGattCallback";
                ErrorLogger.logWithValue(status, "服务发现完成: status=", TAG);
                // Mode 1 keeps its GATT only once discovery succeeds. Because target is set before
                // the checks, a later disconnect closes this GATT even if the service or a
                // characteristic turns out to be missing.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // 保存当前连接的GATT
                    target = gatt;
                    // 获取指定的服务和特征
                    BluetoothGattService service = gatt.getService(
                            UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                    if (service == null) {
                        Log.e(TAG, "未找到指定服务: 6e400001-b5a3-f393-e0a9-e50e24dcca9e");
                        return;
                    }
                    BluetoothGattCharacteristic mapCharacteristic = service.getCharacteristic(
                            UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                    BluetoothGattCharacteristic mapCharacteristicNotify = service.getCharacteristic(
                            UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
                    // Both the write and the notify characteristic must exist, although only the
                    // notify one is used here; if either is missing, notifications are never
                    // enabled.
                    if (mapCharacteristic == null || mapCharacteristicNotify == null) {
                        Log.e(TAG, "未找到必要的特征");
                        return;
                    }
                    // Uses target, which was just set to gatt, so this is the same connection.
                    boolean notificationEnabled = ((BluetoothGatt) target).setCharacteristicNotification(mapCharacteristicNotify, true);
                    Log.d(TAG, "启用通知结果: " + notificationEnabled);
                    // 设置通知描述符
                    BluetoothGattDescriptor descriptor = mapCharacteristicNotify.getDescriptor(
                            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        ((BluetoothGatt) target).writeDescriptor(descriptor);
                        Log.d(TAG, "设置通知描述符");
                    } else {
                        Log.w(TAG, "未找到通知描述符");
                    }
                } else {
                    Log.e(TAG, "服务发现失败: " + status);
                }
        }
    }

    /**
     * Mode 0 forwards the raw value unchanged to every callback in the manager's listeners map.
     * Mode 1 first parses the frame and updates the shared flags in DataWatchUtils, then forwards
     * the same bytes.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        switch (mode) {
            case 0: {
                final BleManager bleMasterObj = (BleManager) target;
                //获取监听者
                final PluginDispatcher mListeners = bleMasterObj.listeners;
                //通过数据监听.
                if (mListeners != null) {
                    // Every entry gets its own DataEvent holding the same byte array. The last
                    // argument is 0 in this mode and 1 in mode 1.
                    HashMap<String, ReceiveCallback> map = (HashMap<String, ReceiveCallback>) mListeners.target;
                    final byte[] data = characteristic.getValue();
                    Iterator<String> iterator = map.keySet().iterator();
                    ReceiveCallback listenerTemp;
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        listenerTemp = map.get(key);
                        TaskRunner.post(new DataEvent(listenerTemp, data, 0));
                    }
                }
                break;
            }
            default:
                final String TAG = "LsgGattCallback";
                Log.d(TAG, "收到特征值变化: " + characteristic.getUuid().toString());

                byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    // The flag checks below search this string for letter markers, and the
                    // searches are case-sensitive.
                    String rawData = DataWatchUtils.reverseString(data);

                    Log.d(TAG, "原始数据: " + rawData);

                    // 解析数据
                    // 重量
                    double weight = DataWatchUtils.parseWeight(rawData);
                    // 稳定读数
                    boolean isStable = rawData.contains("a")
                                            ? true
                                            : rawData.contains("n")
                                            ? false
                                            : DataWatchUtils.stable;
                    // Each flag has a marker pair. For this one, "a" sets stable, otherwise "n"
                    // clears it, and otherwise the previous DataWatchUtils value is kept, so a
                    // frame with neither letter leaves it unchanged. "a" is checked first, so a
                    // frame with both letters counts as stable. The result is written back so that
                    // the next frame inherits it.
                    DataWatchUtils.stable = isStable;
                    // 零点灯
                    boolean isReady = rawData.contains("ZB")
                                            ? true
                                            : rawData.contains("zB")
                                            ? false
                                            : DataWatchUtils.zeroLamp;
                    // Uses the same pattern as stable, with "ZB" setting and "zB" clearing the
                    // zero lamp; a frame holding both gives true.
                    DataWatchUtils.zeroLamp = isReady;
                    // 去皮灯
                    boolean isPell = rawData.contains("TB")
                                            ? true
                                            : rawData.contains("tB")
                                            ? false
                                            : DataWatchUtils.keepPell;
                    // Uses the same pattern with "TB" and "tB" for the tare lamp. The value is
                    // then read back from DataWatchUtils before detectPell runs, so the log shows
                    // the stored value.
                    DataWatchUtils.keepPell = isPell;
                    isPell = DataWatchUtils.keepPell;
                    DataWatchUtils.detectPell(rawData);
                    // 设备状态
                    DeviceState deviceState = DataWatchUtils.parseDeviceState(rawData);

                    Log.d(TAG, String.format("解析结果: 重量=%.2f kg, 稳定=%s, 零点灯=%s, 去皮灯=%s, 状态=%s",
                            weight, isStable, isReady, isPell, deviceState));

                    // 获取当前注册的回调
                    PluginDispatcher pluginDispatcher = PluginDispatcher.getInstance();
                    // Mode 1 has no manager, so it reads the callback map from the
                    // PluginDispatcher returned by getInstance() rather than from a manager field.
                    if (pluginDispatcher != null) {
                        Map<String, ReceiveCallback> receiveCallbackMap = (HashMap<String, ReceiveCallback>) pluginDispatcher.target;
                        // When the map is null or empty, the frame is still parsed and stored, but
                        // nothing is delivered and only a warning is logged.
                        if (receiveCallbackMap != null && !receiveCallbackMap.isEmpty()) {
                            Log.d(TAG, "向 " + receiveCallbackMap.size() + " 个回调发送数据");
                            // 调用所有注册的接收回调
                            for (String key : receiveCallbackMap.keySet()) {
                                ReceiveCallback listenerTemp = receiveCallbackMap.get(key);
                                // Null entries are skipped, unlike in mode 0, where each value is
                                // posted as it is.
                                if (listenerTemp != null) {
                                    Log.d(TAG, "调用回调: " + key);

                                    // 调用回调方法（传递原始数据）
                                    TaskRunner.post(new DataEvent(listenerTemp, data, 1));
                                }
                            }
                        } else {
                            Log.w(TAG, "没有注册的接收回调");
                        }
                    }
                }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        switch (mode) {
            case 1:
                final String TAG = "LsgGattCallback";
                ErrorLogger.logWithValue(status, "读取特征值完成: status=", TAG);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    byte[] data = characteristic.getValue();
                    if (data != null && data.length > 0) {
                        // 转换为16进制字符串
                        StringBuilder sb = new StringBuilder();
                        for (byte b : data) {
                            sb.append(String.format("%02X ", b));
                        }
                        Log.d(TAG, "读取数据: " + sb.toString());
                    }
                }
                break;
            default:
                super.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // Mode 0 posts the RSSI value to each callback in the manager's listeners map as a
        // ValueEvent. Mode 1 only logs it.
        switch (mode) {
            case 0:
                //获取监听者
                PluginDispatcher mListeners = ((BleManager) target).listeners;
                //通过数据监听.
                if (mListeners != null) {
                    HashMap<String, ReceiveCallback> map = (HashMap<String, ReceiveCallback>) mListeners.target;
                    Iterator<String> iterator = map.keySet().iterator();
                    ReceiveCallback listenerTemp;
                    while (iterator.hasNext()) {
                        String string = iterator.next();
                        listenerTemp = map.get(string);
                        TaskRunner.post(new ValueEvent(listenerTemp, rssi, 1));
                    }
                }
                break;
            default:
                final String TAG = "LsgGattCallback";
                Log.d(TAG, "读取RSSI完成: rssi=" + rssi + ", status=" + status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // MTU changes are logged only in mode 1; mode 0 uses the base implementation.
        switch (mode) {
            case 1:
                final String TAG = "LsgGattCallback";
                Log.d(TAG, "MTU变化: mtu=" + mtu + ", status=" + status);
                break;
            default:
                super.onMtuChanged(gatt, mtu, status);
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        switch (mode) {
            case 1:
                final String TAG = "LsgGattCallback";
                ErrorLogger.logWithValue(status, "可靠写入完成: status=", TAG);
                break;
            default:
                super.onReliableWriteCompleted(gatt, status);
        }
    }
    /**
     * Builds a standalone mode-1 callback whose target stays null until onServicesDiscovered
     * stores a GATT.
     */
    public BleGattCallback() {
        super();
        this.mode = 1;
        this.target = null;
    }

    /**
     * Builds a mode-0 callback bound to the given manager, which every mode-0 branch casts target
     * to.
     */
    public BleGattCallback(BleManager bleMasterObj) {
        super();
        this.mode = 0;
        this.target = bleMasterObj;
    }
}
