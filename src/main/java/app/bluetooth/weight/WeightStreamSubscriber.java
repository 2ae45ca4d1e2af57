package app.bluetooth.weight;

import app.flow.base.CallbackBridge;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;

/**
 * mode picks what subscribe does: 0 connects to the configured scale, any other value emits one
 * weight sample.
 */
public final class WeightStreamSubscriber implements Consumer, Function, ObservableOnSubscribe {

    public final int mode;

    public final BlueWeightService owner;

    public WeightStreamSubscriber(BlueWeightService owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void accept(Object subscription) {
        Disposable disposable = (Disposable) subscription;
        BlueWeightService outer = owner;
        outer.getClass();
        android.util.Log.d("BlueWeightService", "秤重数据流已订阅");
        // The subscription handle is kept on the service, replacing any earlier one.
        outer.connectionDisposable = disposable;
    }

    public void subscribe(ObservableEmitter emitter) {
        switch (mode) {
            case 0: {
                BlueWeightService service = owner;
                service.getClass();
                try {
                    android.util.Log.d("BlueWeightService", "开始连接设备: " + service.getConfig().address);
                    // connecting and reconnectCount are reset before the address check; every failure
                    // path below clears connecting again.
                    service.connecting = true;
                    service.reconnectCount = 0;

                    String deviceAddress = service.getConfig().address;
                    if (deviceAddress != null && !deviceAddress.isEmpty()) {
                        ble.BleManager.getInstance();
                        // Returns without emitting anything; the emitter is handed to the bridge,
                        // which receives the connect outcome.
                        ble.BleManager.connect(deviceAddress, new CallbackBridge(service, emitter, 25, false));
                        return;
                    }

                    android.util.Log.e("BlueWeightService", "设备地址为空，无法连接");
                    service.connecting = false;
                    emitter.onError(new Exception("设备地址为空"));
                } catch (Exception e) {
                    android.util.Log.e("BlueWeightService", "连接异常: " + e.getMessage(), e);
                    service.connecting = false;
                    service.reconnectCount = 0;
                    // If sending the error itself throws, completion is tried instead so the
                    // stream still ends; a disposed emitter gets neither.
                    try {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        } else {
                            android.util.Log.w("BlueWeightService", "Emitter已被取消，跳过错误发送");
                        }
                    } catch (Exception emitError) {
                        app.util.ErrorLogger.log(emitError, new StringBuilder("发送连接异常时出错: "), "BlueWeightService");
                        try {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        } catch (Exception completeError) {
                            app.util.ErrorLogger.log(completeError, new StringBuilder("发送完成信号时也异常: "), "BlueWeightService");
                        }
                    }
                }
                return;
            }
            default: {
                BlueWeightService service = owner;
                service.getClass();
                try {
                    if (!service.isDeviceConnected()) {
                        android.util.Log.d("BlueWeightService", "设备已断开，停止数据流");
                        if (!emitter.isDisposed()) {
                            // A disconnected device yields one sample of 0.0 with connectionState 0, and then
                            // the stream completes.
                            WeightSample disconnected = new WeightSample(0.0f, 0);
                            disconnected.connectionState = 0;
                            emitter.onNext(disconnected);
                            emitter.onComplete();
                        }
                    } else {
                        android.util.Log.d("BlueWeightService", "发送称重数据: " + service.currentWeight + " kg, 稳定: " + service.stable);
                        if (!emitter.isDisposed()) {
                            // stable becomes 1 or 0 and connectionState 1 marks a live reading, e.g. 72.5 kg
                            // stable gives (72.5, 1).
                            WeightSample sample = new WeightSample((float) service.currentWeight, service.stable ? 1 : 0);
                            sample.connectionState = 1;
                            emitter.onNext(sample);
                        }
                    }
                } catch (Exception e) {
                    app.util.ErrorLogger.log(e, new StringBuilder("发送称重数据时异常: "), "BlueWeightService");
                }
            }
        }
    }

    // 每次触发时创建一个发送当前称重数据的数据流
    public Object apply(Object tick) {
        Long tickCount = (Long) tick;
        BlueWeightService blueWeightService = this.owner;
        blueWeightService.getClass();
        // Mode 3 takes the default branch of subscribe, so each stream sends the current weight
        // rather than connecting.
        WeightStreamSubscriber subscriber = new WeightStreamSubscriber(blueWeightService, 3);
        return new ObservableCreate(subscriber);
    }
}
