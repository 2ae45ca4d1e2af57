/*
 * Adapts one stored target object to several callback roles, and each method casts target to the
 * type its role needs. The flow methods forward to it as a FlowCallback, onPermissionResult
 * answers it as a Flutter MethodChannel Result, and the connection callbacks update it as a
 * BlueWeightService. Calling a method whose role does not match the constructed target throws
 * ClassCastException. In the service role, error, disconnect and success events each clear
 * connecting and the scan callback. Errors and disconnects then call BlueWeightService.reconnect
 * or reset reconnectCount, and success starts data reading instead.
 */
package app.bluetooth.weight;

import io.flutter.plugin.common.MethodChannel.Result;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import app.flow.base.Continuation;
import app.flow.base.FlowState;
import app.flow.base.Scope;
import app.flow.base.ScopedCallback;
import app.flow.resume.FlowCallback;
import app.ui.TextViewWrapper;
import common.BleException;

import ble.ConnectCallback;
import ble.ConnectError;
import ble.ConnectTimeoutError;

import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

public final class BleConnectionListener implements ConnectCallback, FlowCallback {

    /**
     * Set once by whichever constructor runs; its runtime type decides which of the interface
     * methods can be called without a cast failure.
     */
    public final Object target;

    public BleConnectionListener(Object target) {
        this.target = target;
    }

    @Override
    public Object collectData(Scope emittedValue, Continuation continuation) {
        // The emitted scope is wrapped in a ScopedCallback with a null second argument before
        // being handed on, so the target collects the wrapper.
        ScopedCallback collector = new ScopedCallback(emittedValue, null);
        return ((FlowCallback) target).collectData(collector, continuation);
    }

    public void onPermissionResult(String errorCode) {
        Result result = (Result) target;
        // A null code means granted and gives success(true); a denial is still a success result
        // carrying false, so only the pending and unknown codes reach the Dart side as errors.
        if (errorCode == null) {
            result.success(Boolean.TRUE);
        } else if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            result.success(Boolean.FALSE);
        } else if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            result.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null);
        } else {
            result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
    }

    @Override
    public FlowState getData() {
        return ((FlowCallback) target).getData();
    }

    @Override
    public void onConnectionError(BleException exception) {
        android.util.Log.e("BlueWeightService", "连接失败: " + exception.getMessage(), exception);
        BlueWeightService service = (BlueWeightService) target;
        service.connecting = false;

        // 清理扫描状态
        if (service.isScanning()) {
            android.util.Log.d("BlueWeightService", "连接失败，清理扫描状态");
            service.scanCallback = null;
        }

        // 只有在超时或异常情况下才进行重连
        if (!(exception instanceof ConnectTimeoutError) && !(exception instanceof ConnectError)) {
            // 其他错误类型不重连
            service.reconnectCount = 0;
            android.util.Log.w("BlueWeightService", "连接失败，错误类型: " + exception.getClass().getSimpleName() + "，不进行重连");
            return;
        }
        android.util.Log.d("BlueWeightService", "连接超时或连接异常，将尝试重连");
        // reconnectCount is not touched on this path, so the reconnect call sees the count built
        // up by earlier attempts; only success or a non-retryable error zeroes it.
        BlueWeightService.reconnect(service);
    }

    @Override
    public void onDisconnected(boolean isExit) {
        android.util.Log.d("BlueWeightService", "连接断开，主动断开: " + isExit);
        BlueWeightService service = (BlueWeightService) target;
        service.connecting = false;

        // 清理扫描状态
        if (service.isScanning()) {
            android.util.Log.d("BlueWeightService", "连接断开，清理扫描状态");
            service.scanCallback = null;
        }

        // 检查WeightManager实例是否存在
        try {
            // The instance is only checked and logged, and nothing is sent to it; an exception
            // from getInstance is logged here so the reconnect decision below still runs.
            if (WeightServiceController.getInstance() != null) {
                android.util.Log.d("BlueWeightService", "通知WeightManager连接已断开");
            }
        } catch (Exception e) {
            app.util.ErrorLogger.log(e, new StringBuilder("通知断开状态时异常: "), "BlueWeightService");
        }

        // 只有不是主动断开时才重连
        if (!isExit) {
            android.util.Log.d("BlueWeightService", "被动断开，将尝试重连");
            BlueWeightService.reconnect(service);
        } else {
            // 主动断开时重置重试计数，不进行重连
            service.reconnectCount = 0;
            android.util.Log.d("BlueWeightService", "主动断开，不进行重连");
        }
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        android.util.Log.d("BlueWeightService", "连接成功: " + device.getName() + " (" + device.getAddress() + ")");
        BlueWeightService service = (BlueWeightService) target;
        service.connecting = false;
        // 连接成功，重置重试计数
        service.reconnectCount = 0;

        // 清理扫描状态
        if (service.isScanning()) {
            android.util.Log.d("BlueWeightService", "连接成功，清理扫描状态");
            service.scanCallback = null;
        }

        // By the time reading starts, connecting is false, reconnectCount is 0 and any scan
        // callback has been dropped.
        BlueWeightService.startReadingData(service);
    }

    /**
     * Kind 7 looks up SmallDisplaySizeQuirk and kind 8 ExtraCroppingQuirk from DeviceQuirks; any
     * other kind stores a plain Object, which matches none of the callback roles' casts.
     */
    public BleConnectionListener(int kind) {
        switch (kind) {
            case 7:
                this.target = (SmallDisplaySizeQuirk) DeviceQuirks.quirks.findService(SmallDisplaySizeQuirk.class);
                return;
            case 8: {
                ExtraCroppingQuirk quirk = (ExtraCroppingQuirk) DeviceQuirks.quirks.findService(ExtraCroppingQuirk.class);
                this.target = quirk;
                return;
            }
            default:
                this.target = new Object();
                return;
        }
    }

    public BleConnectionListener(TextView surface) {
        //  TextView -> TextViewWrapper
        this.target = new TextViewWrapper(surface);
    }
}
