/*
 * Packs a target, a payload and an integer kind into one Runnable, so that a single class can
 * carry many small jobs to whatever thread or executor runs it. run() switches on kind and casts
 * target and payload to the types that branch expects. The branches run the audio recording loop,
 * pass bytes, states, results and errors to Flutter event sinks and method results, hand streams
 * to library helpers, keep worker pool bookkeeping, update camera capture and use case state, and
 * forward weight-scale readings and barcode scanner replies. The creator must pair each kind with
 * matching target and payload types, or the cast throws ClassCastException.
 */
package app.media;

import androidx.camera.core.impl.UseCaseAttachState;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import app.bluetooth.weight.Handle;
import app.bluetooth.weight.WeightSample;

import app.bridge.EncoderFactory;

import kotlin.Pair;

import ble.BleManager;

import androidx.camera.core.CameraIdentifier;
import androidx.camera.camera2.internal.Camera2PresenceSrc;
import camera.CaptureProcessor;
import app.util.ErrorLogger;
import camera.PresenceError;

import channel.ChannelEvent;
import io.flutter.plugin.common.MethodChannel.Result;

import codec.EventCodec;

import collections.ArrayCollection;
import kotlin.collections.CollectionsKt;
import collections.Maps;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;

import record.PcmStreamHandler;

import device.CaptureCallbackSet;
import device.CaptureResultListener;
import androidx.camera.camera2.internal.Camera2CameraImpl;
import device.Holder;

import encoder.Encoder;

import io.flutter.plugin.common.EventChannel.EventSink;

import concurrent.Completer;

import jobs.Task;
import jobs.TaskSource;
import jobs.Worker;
import jobs.WorkerPool;

import record.PcmReader;
import model.RecordConfig;
import record.RecordState;
import record.RecordStateStreamHandler;

import ralsarel.RalsaRelServicePlugin;

import dev.steenbakker.mobile_scanner.AlreadyStarted;
import dev.steenbakker.mobile_scanner.MobileScannerHandler;
import dev.steenbakker.mobile_scanner.CameraError;
import dev.steenbakker.mobile_scanner.NoCamera;
import scanner.ScanEventStream;

import androidx.camera.core.impl.SessionConfig;

import startup.StartResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 23 each have their own case, and every other value
     * falls to the default barcode-result branch.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * The arguments come in the order target, payload, kind, which differs from the field order,
     * so call sites must follow this order.
     */
    public DispatchRunnable(Object target, Object payload, int kind) {
        this.kind = kind;

        this.target = target;

        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Runs the whole recording on this thread: it builds the encoder and the PCM
                // reader, starts capture, then reads chunks and encodes them until the session
                // stops. The latch lets the starting thread wait until setup has finished or
                // failed.
                RecordingSession session = (RecordingSession) this.target;
                RecorderCallback callback = session.callback;
                // The latch is counted down after a successful start and again in finally, so a
                // waiter is released even when setup throws; a countDown on a latch already at
                // zero has no effect.
                CountDownLatch countDownLatch = (CountDownLatch) this.payload;
                try {
                    EncoderFactory encoderFactory = session.createEncoder();
                    RecordConfig config = session.config;
                    // The factory returns the encoder paired with a MediaFormat, and the reader is
                    // built from the same config and that format.
                    Pair encoderAndFormat = encoderFactory.create(config, session);
                    Encoder encoder = (Encoder) encoderAndFormat.getFirst();
                    session.recorder = new PcmReader(config, (MediaFormat) encoderAndFormat.getSecond());
                    // Capture starts before the encoder is stored; isActive() stays false until
                    // the encoder is set and resume() sets active, so the loop cannot begin early.
                    session.recorder.audioRecord.startRecording();
                    session.encoder = encoder;
                    encoder.start();
                    // resume() sets active, clears paused, releases one permit on resumeSignal and
                    // sends RECORD before the waiter is released.
                    session.resume();
                    countDownLatch.countDown();
                    // The loop ends once active is cleared or encoder becomes null, because both
                    // are checked through isActive().
                    while (session.isActive()) {
                        // While paused, block until the session is resumed
                        if (session.encoder != null && session.paused.get()) {
                            callback.stateStream.send(RecordState.PAUSE);
                            session.resumeSignal.acquire();
                            continue;
                        }
                        // An empty read is skipped and is not passed to the encoder.
                        byte[] bytes = session.recorder.read();
                        if (bytes.length != 0) {
                            session.encoder.encode(bytes);
                        }
                    }
                } catch (Exception e) {
                    // A failure in setup or in the loop reaches the callback, and release() still
                    // runs in finally afterwards.
                    callback.onFailure(e);
                } finally {
                    countDownLatch.countDown();
                    // release() stops and frees the reader and encoder, deletes the output when
                    // discardOutput is set, calls onStopped and shuts down the executor.
                    session.release();
                }
                return;
            case 1:
                // Forwards a PCM chunk to Flutter; the sink is null while no listener is attached,
                // and the chunk is then dropped.
                PcmStreamHandler pcmStream = (PcmStreamHandler) this.target;

                EventSink pcmSink = pcmStream.eventSink;
                if (pcmSink != null) {
                    pcmSink.success((byte[]) this.payload);
                }

                return;
            case 2:
                // Sends the state as its getValue() form, not the enum itself, and only while a
                // listener is attached.
                RecordStateStreamHandler stateHolder = (RecordStateStreamHandler) this.target;

                EventSink stateSink = stateHolder.eventSink;
                if (stateSink != null) {
                    stateSink.success(((RecordState) this.payload).getValue());
                }

                return;
            case 3:
                // Reports the exception on the state stream with code "-1", its message, and the
                // exception itself as details.
                RecordStateStreamHandler errorHolder = (RecordStateStreamHandler) this.target;

                EventSink errorSink = errorHolder.eventSink;
                if (errorSink != null) {
                    Exception exception = (Exception) this.payload;
                    errorSink.error("-1", exception.getMessage(), exception);
                }

                return;
            // Hands the payload to the wrapped result's success with no null check on the
            // delegate.
            case 4:
                ((app.channel.MainThreadResult) this.target).delegate.success(this.payload);

                return;
            // Cases 5 to 7 only pass target and payload to static library helpers, so their
            // behavior is defined there.
            case 5:
                ExternalParser.writeInput((Process) this.target, (InputStream) this.payload);

                return;
            case 6:
                AsyncProcessor.runTotalCounter((AsyncProcessor) this.target, (TotalCounter) this.payload);

                return;
            case 7:
                ExternalEmbedder.copyStream((InputStream) this.target, (OutputStream) this.payload);
                return;
            case 8:
                // The task's setup runs before the task is stored on the worker, and onAssigned
                // runs last, so it sees the new task.
                Worker worker = (Worker) this.target;

                Task newTask = (Task) this.payload;

                newTask.setup.run();
                worker.task = newTask;

                worker.onAssigned.run();

                return;
            case 9:
                // Returns a finished worker to the pool while holding the pool's lock, so the idle
                // and pending sets and tasksById change together.
                WorkerPool workerPool = (WorkerPool) this.target;

                Worker finishedWorker = (Worker) this.payload;
                synchronized (workerPool) {
                    // The snapshot of idle workers is taken before the finished worker is added,
                    // so the loop below dispatches only workers that were already idle.
                    HashSet hashSet = new HashSet(workerPool.idleWorkers);

                    workerPool.pendingWorkers.remove(finishedWorker);

                    workerPool.idleWorkers.add(finishedWorker);
                    Task finishedTask = finishedWorker.task;
                    Handle handle;
                    // The id is removed when the task is non-null, its id is non-null, and its
                    // handle is null or points to a source that is not persistent; a persistent
                    // task keeps its id entry.
                    if ((finishedTask == null || (handle = finishedTask.handle) == null || !((TaskSource) handle.value).isPersistent()) && finishedWorker.task != null && finishedWorker.task.getId() != null) {
                        workerPool.tasksById.remove(finishedWorker.task.getId());
                    }

                    // The finished worker is dispatched first, then each worker from the snapshot.
                    workerPool.dispatch(finishedWorker);

                    Iterator iterator = hashSet.iterator();
                    while (iterator.hasNext()) {
                        workerPool.dispatch((Worker) iterator.next());
                    }
                }

                return;
            case 10:
                // Delivers one capture result to every listener; each listener that returns true
                // is finished and is removed.
                CaptureCallbackSet callbackSet = (CaptureCallbackSet) this.target;

                // Finished listeners are collected and removed after the loop, since removing from
                // a HashSet during a for-each over it throws ConcurrentModificationException.
                HashSet doneListeners = new HashSet();
                HashSet listeners = (HashSet) callbackSet.listeners;

                for (CaptureResultListener listener : (HashSet<CaptureResultListener>) listeners) {
                    if (listener.onCaptureResult((TotalCaptureResult) this.payload)) {
                        doneListeners.add(listener);
                    }
                }

                if (!doneListeners.isEmpty()) {
                    listeners.removeAll(doneListeners);
                }

                return;
            // Releases the Surface first, then the SurfaceTexture it was created over.
            case 11:
                ((Surface) this.target).release();

                ((SurfaceTexture) this.payload).release();

                return;
            case 12:
                // Marks the named use case inactive and rebuilds the capture session.
                Camera2CameraImpl connectionManager = (Camera2CameraImpl) this.target;

                String surfaceTag = (String) this.payload;

                connectionManager.debugLog("Use case " + surfaceTag + " INACTIVE", null);
                LinkedHashMap linkedHashMap = (LinkedHashMap) connectionManager.useCaseTracker.attachInfo;
                if (linkedHashMap.containsKey(surfaceTag)) {
                    UseCaseAttachState.UseCaseAttachInfo useCaseState = (UseCaseAttachState.UseCaseAttachInfo) linkedHashMap.get(surfaceTag);
                    useCaseState.active = false;
                    // An entry that is still attached is kept; only one that is neither attached
                    // nor active is removed.
                    if (!useCaseState.attached) {
                        linkedHashMap.remove(surfaceTag);
                    }
                }

                // The session is refreshed even when the tag was unknown.
                connectionManager.refreshSession();

                return;
            case 13:
                // Reports the session config to its error listener with the fixed error type
                // SESSION_ERROR_SURFACE_NEEDS_RESET.
                SessionConfig.SessionError errorType = SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET;
                SessionConfig sessionSettings = (SessionConfig) this.payload;

                SessionConfig.ErrorListener errorListener = (SessionConfig.ErrorListener) this.target;
                errorListener.onError(sessionSettings, errorType);

                return;
            case 14:
                // Refreshes the camera list, publishes it, and completes the completer with either
                // the list or an error.
                Camera2PresenceSrc presenceSource = (Camera2PresenceSrc) this.target;

                Completer completer = (Completer) this.payload;
                try {
                    String[] cameraIds = ((CameraManagerCompat) presenceSource.cameraService).getCameraIdList();

                    ArrayList cameraList = new ArrayList(cameraIds.length);

                    int length = cameraIds.length;
                    for (int i = 0; i < length; i++) {
                        // Each id becomes a CameraIdentifier over a one-element list; for example,
                        // ids ["0", "1"] give two identifiers.
                        String[] singleId = new String[1];
                        singleId[0] = cameraIds[i];
                        ArrayList idList = new ArrayList(new ArrayCollection(singleId, true));

                        cameraList.add(new CameraIdentifier(idList, null));
                    }

                    Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: " + CollectionsKt.joinToString(cameraList, ", ", "", "", -1, "...", null));
                    // The list is published before the completer is set, so subscribers get it no
                    // later than whoever waits on the completer.
                    presenceSource.publish(cameraList, null);

                    completer.set(cameraList);

                    return;
                } catch (CameraAccessExceptionCompat e) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e);

                    // One PresenceError wraps the access failure and is used both for publish and
                    // for the completer's exception.
                    PresenceError presenceError = new PresenceError(e);

                    presenceSource.publish(null, presenceError);

                    completer.setException(presenceError);

                    return;
                }

            case 15:
                // Shuts down the capture processor, clears the flag held in the holder's second
                // slot, and closes the ImageWriter when one is present.
                CaptureProcessor captureProcessor = (CaptureProcessor) this.target;

                captureProcessor.shutdown();
                Holder writerHolder = (Holder) this.payload;

                ((AtomicBoolean) writerHolder.second).set(false);
                ImageWriter imageWriter = (ImageWriter) writerHolder.first;
                if (imageWriter != null) {
                    imageWriter.close();
                }

                return;
            case 16:
                // Handles one weight-scale sample and sends a reading to Flutter or reports a
                // disconnect.
                WeightSample weightSample = (WeightSample) this.payload;

                RalsaRelServicePlugin plugin = (RalsaRelServicePlugin) this.target;
                StringBuilder sb = new StringBuilder("=== processAndSendWeightData: eventSink=");
                sb.append(plugin.eventSink != null ? "有效" : "为null");
                sb.append(" ===");
                Log.d("RalsaRelServicePlugin", sb.toString());

                // Without a listener nothing is sent, and neither lastDataTime nor dataValid
                // changes.
                if (plugin.eventSink == null) {
                    Log.w("RalsaRelServicePlugin", "=== eventSink为null，无法发送称重数据 ===");
                    return;
                }

                try {
                    // The timestamp and the valid flag are set before the state is examined; the
                    // branches below clear dataValid on a disconnect or a failure.
                    plugin.lastDataTime = System.currentTimeMillis();
                    plugin.dataValid = true;

                    int connectionState = weightSample.connectionState;
                    // State 0 reports a disconnect and state 1 sends a reading; any other value
                    // leaves dataValid true and sends nothing.
                    if (connectionState == 0) {
                        Log.d("RalsaRelServicePlugin", "=== 收到断开状态数据 ===");
                        plugin.pushConnectionStatus("设备主动断开", false);
                        plugin.dataValid = false;
                    } else if (connectionState == 1) {
                        if (plugin.isFlutterValid()) {
                            float weight = weightSample.weight;
                            int steady = weightSample.steady;
                            // The event map has the keys weight, steady, connected (always 1 on
                            // this path) and value set to null.
                            HashMap map = new HashMap();

                            map.put("weight", Float.valueOf(weight));
                            map.put("steady", Integer.valueOf(steady));
                            map.put("connected", Integer.valueOf(weightSample.connectionState));
                            map.put("value", null);
                            System.currentTimeMillis();

                            plugin.eventSink.success(map);

                            Log.d("RalsaRelServicePlugin", "=== 发送称重数据: " + weight + " kg, 稳定: " + steady + " ===");
                        } else {
                            Log.w("RalsaRelServicePlugin", "=== Flutter连接已失效，强制断开当前连接 ===");

                            Log.w("RalsaRelServicePlugin", "=== eventSink状态: " + (plugin.eventSink != null ? "有效" : "为null") + " ===");
                            // When the Flutter side is no longer valid, the weight service and the
                            // BLE manager are shut down; a failure here is only logged.
                            try {
                                if (plugin.weightManager != null) {
                                    plugin.weightManager.disconnectService();
                                }

                                BleManager.close();
                            } catch (Exception e) {
                                Log.e("RalsaRelServicePlugin", "强制断开连接失败: " + e.getMessage());
                            }
                            plugin.dataValid = false;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the sample is logged and marks the data
                    // invalid.
                    ErrorLogger.log(e, new StringBuilder("处理称重数据时异常: "), "RalsaRelServicePlugin");
                    plugin.dataValid = false;
                }

                return;
            // The throwable's message is forwarded under code DATA_ERROR with no details, and
            // dropped when the data listener has gone meanwhile.
            case 17:
                if (((RalsaRelServicePlugin) this.target).eventSink != null) {
                    ((RalsaRelServicePlugin) this.target).eventSink.error("DATA_ERROR", ((Throwable) this.payload).getMessage(), null);
                }
                return;
            case 18:

                // The scan event sink sits in the holder's first slot and may be null; the payload
                // is then dropped.
                EventSink scanSink = (EventSink) ((Holder) this.target).first;
                if (scanSink != null) {
                    scanSink.success(this.payload);
                }

                return;
            case 19:

                // Scanner errors go out with code MOBILE_SCANNER_BARCODE_ERROR and the payload
                // string as message.
                EventSink scanErrorSink = (EventSink) ((Holder) this.target).first;
                if (scanErrorSink != null) {
                    scanErrorSink.error("MOBILE_SCANNER_BARCODE_ERROR", (String) this.payload, null);
                }

                return;
            case 20:

                // The event is encoded with EventCodec before it reaches the sink.
                EventSink eventStreamSink = ((ScanEventStream) this.target).eventSink;
                if (eventStreamSink != null) {
                    eventStreamSink.success(EventCodec.encode((ChannelEvent) this.payload));
                }

                return;
            case 21:
                // Answers the pending method call with an error, then clears it so it cannot be
                // answered again; it is cleared even when already null.
                MobileScannerHandler barcodeScanner = (MobileScannerHandler) this.target;

                Result result = barcodeScanner.pendingResult;
                if (result != null) {
                    result.error("MOBILE_SCANNER_BARCODE_ERROR", (String) this.payload, null);
                }

                barcodeScanner.pendingResult = null;

                return;
            case 22:
                // Builds the scanner start reply: eight top-level entries, with width and height
                // nested under "size".
                Pair[] entries = new Pair[8];
                Pair[] sizeEntries = new Pair[2];
                StartResult startResult = (StartResult) this.payload;

                sizeEntries[0] = new Pair("width", startResult.width);
                sizeEntries[1] = new Pair("height", startResult.height);
                entries[0] = new Pair("textureId", startResult.textureId);
                entries[1] = new Pair("size", Maps.mapOf(sizeEntries));
                entries[2] = new Pair("naturalDeviceOrientation", startResult.naturalDeviceOrientation);
                entries[3] = new Pair("handlesCropAndRotation", startResult.handlesCropAndRotation);
                entries[4] = new Pair("sensorOrientation", startResult.sensorOrientation);
                entries[5] = new Pair("currentTorchState", startResult.currentTorchState);
                entries[6] = new Pair("numberOfCameras", startResult.numberOfCameras);
                entries[7] = new Pair("cameraDirection", startResult.cameraDirection);

                Map startMap = Maps.mapOf(entries);
                ((Result) this.target).success(startMap);

                return;
            case 23:
                // Here the target is the failure and the payload is the Result. For example, a
                // NoCamera gives MOBILE_SCANNER_NO_CAMERA_ERROR with "No cameras available.", and
                // an unmatched type gets the generic code and message.
                Exception failure = (Exception) this.target;

                String code = failure instanceof AlreadyStarted ? "MOBILE_SCANNER_ALREADY_STARTED_ERROR" : failure instanceof CameraError ? "MOBILE_SCANNER_CAMERA_ERROR" : failure instanceof NoCamera ? "MOBILE_SCANNER_NO_CAMERA_ERROR" : "MOBILE_SCANNER_GENERIC_ERROR";

                String message = failure instanceof AlreadyStarted ? "The scanner was already started." : failure instanceof CameraError ? "An error occurred when opening the camera." : failure instanceof NoCamera ? "No cameras available." : "An unknown error occurred.";

                ((Result) this.payload).error(code, message, null);

                return;
            default:
                // Answers the pending call with a map named "barcode" whose data is the payload
                // list, then clears pendingResult.
                MobileScannerHandler scanner = (MobileScannerHandler) this.target;

                Result pendingResult = scanner.pendingResult;
                if (pendingResult != null) {
                    pendingResult.success(Maps.mapOf(new Pair("name", "barcode"), new Pair("data", (List) this.payload)));
                }

                scanner.pendingResult = null;

                return;
        }
    }
}
