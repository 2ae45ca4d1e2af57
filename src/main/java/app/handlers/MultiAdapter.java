/*
 * One class serves many unrelated roles, picked by the kind fixed at construction, with target
 * holding the object each role works on. The roles include a CountDownLatch released by task
 * callbacks, a platform ContentInfo builder, a ResolutionInfoInternal that supplies equality and
 * text, a CameraPresenceProvider fed camera lists, a TextInputPlugin driven by text input calls,
 * and handlers registered on Flutter method channels. Methods without a kind switch, apart from
 * the empty onResume, cast target straight to the type their role needs, so calling one that does
 * not match the construction kind throws ClassCastException. onNewData and onError send kind 8 to
 * the camera presence logic and every other kind to a Consumer or a log line.
 */
package app.handlers;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import common.CloseableTarget;
import camera.PresenceRefresher;
import androidx.camera.core.CameraIdentifier;

import embedding.RenderTarget;
import embedding.SurfaceHost;

import camera.CameraPresenceProvider;
import androidx.camera.core.impl.CameraRepository;
import camera.CamerasUpdatedListener;


import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.common.StringCodec;

import coroutines.FixedValuesFlow;

import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.ResolutionInfoInternal;
import androidx.camera.core.impl.utils.futures.ListFuture;
import androidx.core.util.Consumer;
import androidx.core.view.ContentInfoCompat;

import android.content.ClipData;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.ContentInfo;
import android.view.PointerIcon;
import android.view.View;
import android.view.Window;

import coroutines.ForwardingCollector;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.embedding.engine.systemchannels.TextInputChannel.TextEditState;
import io.flutter.plugin.editing.InputTarget;
import io.flutter.plugin.mouse.MouseCursorPlugin;
import io.flutter.plugin.mouse.SystemCursorMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import widget.menu.MenuPresenterCallback;

import n.m_2;

import androidx.camera.core.impl.CameraFactory;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import content.ContentInfoBuilderCalls;

import bridge.StateChecks;
import androidx.camera.core.Logger;

/**
 * Adapter whose behaviour is selected by {@code kind}; {@code target} holds the delegate used by that behaviour.
 */
public final class MultiAdapter
        implements ExtendableBuilder, concurrent.ResultCallback, OnSuccessListener, OnFailureListener, OnCanceledListener, RenderTarget,
        androidx.camera.core.impl.Observable.Observer, io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler, futures.CompleterAttacher, MenuPresenterCallback, ContentInfoCompat.BuilderCompat, m_2, Flow {

    /**
     * Set once by a constructor; only hashCode, equals, toString, onNewData, onError and onSuccess
     * branch on it.
     */
    public final int kind;
    /**
     * Delegate for the current role. It is public and mutable, so any value written here must keep
     * matching the type the kind's methods cast it to; the BinaryMessenger and DartBinding
     * constructors never assign it.
     */
    public Object target;

    /**
     * General form: the caller supplies both delegate and kind, and nothing checks that they
     * agree.
     */
    public MultiAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 13: a MouseCursorPlugin built around this instance handles calls on the
     * flutter/keyboard channel with the standard method codec.
     */
    public MultiAdapter(io.flutter.plugin.common.BinaryMessenger messenger) {
        this.kind = 13;
        MouseCursorPlugin handler = new MouseCursorPlugin(this);
        new MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
    }

    /**
     * Kind 2: the new ResolutionInfoInternal built from size, rect and value then backs hashCode,
     * equals and toString.
     */
    public MultiAdapter(Size size, Rect rect, int value) {
        this.kind = 2;
        this.target = new ResolutionInfoInternal(size, rect, value);
    }

    /**
     * The kind alone picks a fresh delegate: kind 4 gets a latch, kind 17 a map, and every other
     * kind, including the 0 used by create, gets an empty MutableOptionsBundle.
     */
    public MultiAdapter(int kind) {
        this.kind = kind;
        if (kind == 4) {
            // Count of one: the first of onCanceled(), f() or onSuccess() releases every waiter, and later calls
            // leave the count at zero.
            target = new CountDownLatch(1);
        } else if (kind == 17) {
            // The third argument true makes the map access-ordered, so iteration runs from least
            // to most recently read or written entry; capacity starts at 0 with load factor 0.75.
            target = new LinkedHashMap(0, 0.75f, true);
        } else {
            target = new androidx.camera.core.impl.MutableOptionsBundle();
        }
    }

    /**
     * Kind 14: a ChannelHandler built around this instance handles calls on the
     * flutter/sensitivecontent channel with the standard method codec.
     */
    public MultiAdapter(executor.DartBinding channel) {
        this.kind = 14;
        plugins.ChannelHandler handler = new plugins.ChannelHandler(this, 9);
        new MethodChannel(channel, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
    }

    /**
     * Kind 25: target becomes a ContentInfo builder from the clip data and value, which
     * setLinkUri, setExtras, setFlags and build then modify or read.
     */
    public MultiAdapter(ClipData data, int value) {
        this.kind = 25;
        this.target = ContentInfoBuilderCalls.newBuilder(data, value);
    }

    /**
     * The kind 0 adapter starts with an empty MutableOptionsBundle; findOptions is handed an
     * AdapterTask holding both adapter and config, and the adapter is returned once findOptions
     * returns.
     */
    public static MultiAdapter create(androidx.camera.core.impl.Config cameraInfo) {
        MultiAdapter adapter = new MultiAdapter(0);
        cameraInfo.findOptions(new AdapterTask(adapter, cameraInfo, 0));
        return adapter;
    }

    @Override
    public int hashCode() {
        // Kind 2 hashes the wrapped value so hash stays in step with equals; other kinds keep
        // identity hashing.
        switch (kind) {
            case 2:
                return ((ResolutionInfoInternal) target).hashCode();
            default:
                return super.hashCode();
        }
    }

    /**
     * For kind 2, equality, hash and text are those of the wrapped ResolutionInfoInternal, compared against obj
     * directly.
     */
    @Override
    public boolean equals(Object obj) {
        // Kinds other than 2 keep Object identity equality.
        switch (kind) {
            case 2:
                return ((ResolutionInfoInternal) target).equals(obj);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        // Other kinds fall back to Object.toString, which setFutureResult embeds in its label.
        switch (kind) {
            case 2:
                return ((ResolutionInfoInternal) target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * No-op for every kind.
     */
    @Override
    public void onResume() {

    }

    @Override
    public ContentInfoCompat build() {
        // Each call builds a platform ContentInfo from the builder's current state and wraps it
        // twice, first in a PluginDispatcher and then in ContentInfoCompat.
        return new ContentInfoCompat(new app.dispatch.PluginDispatcher(((ContentInfo.Builder) target).build()));
    }

    /**
     * Clears the renderer that setOverlayListener stored; these two methods share only that
     * SurfaceHost field.
     */
    @Override
    public void hideOverlay() {
        ((SurfaceHost) target).renderer = null;
    }

    @Override
    public void setOverlayListener(FlutterRenderer listener) {
        ((SurfaceHost) target).renderer = listener;
    }

    @Override
    public void setLinkUri(Uri uri) {
        // Goes through ContentInfoBuilderCalls on the kind 25 builder, as setExtras and setFlags
        // do.
        ContentInfoBuilderCalls.setLinkUri((ContentInfo.Builder) target, uri);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoBuilderCalls.setExtras((ContentInfo.Builder) target, bundle);
    }

    /**
     * For kind 8, value is the latest camera list. The factory is updated first, then the
     * resulting set is diffed against the stored one and pushed in order to removed cameras,
     * repository, dependent listeners, stored state, added cameras and presence listeners.
     * Example: stored [A,B] and factory now [B,C] give added {C} and removed {A}, so
     * onCameraRemoved(A) runs, then repository and listeners get ids [B,C], then onCameraAdded(C),
     * then notify({C},{A}).
     */
    public void onNewData(Object value) {
        switch (kind) {
            case 8:
                Iterable cameras = (List) value;
                // Lists arriving while monitoring is off, or while no cameraFactory is held, are
                // dropped.
                if (((CameraPresenceProvider) target).monitoring.get()) {
                    CameraFactory cameraFactory = ((CameraPresenceProvider) target).cameraFactory;
                    if (cameraFactory == null) {
                        return;
                    }
                    List cameraIds;
                    // A null list is replaced by EmptyList.INSTANCE rather than treated as an error.
                    if (cameras != null) {
                        // collectionSizeOrDefault presizes from the input's size when it is a
                        // Collection, otherwise 10.
                        ArrayList idList = new ArrayList(CollectionsKt.collectionSizeOrDefault(cameras, 10));
                        for (CameraIdentifier camera : (Iterable<CameraIdentifier>) cameras) {
                            idList.add(camera.getCameraId());
                        }
                        cameraIds = idList;
                    } else {
                        cameraIds = EmptyList.INSTANCE;
                    }
                    // If the factory rejects the new ids, nothing below has run yet, so no
                    // rollback is needed; a refresh is requested instead, and only when presenceSource is set.
                    try {
                        cameraFactory.onCameraIdsUpdated(cameraIds);
                    } catch (Exception e) {
                        Logger.w("CameraPresencePrvdr", "CameraFactory failed to update. Triggering refresh.", e);
                        PresenceRefresher refreshTrigger = ((CameraPresenceProvider) target).presenceSource;
                        if (refreshTrigger != null) {
                            refreshTrigger.fetchData();
                            return;
                        }
                        return;
                    }
                    // The ids read back from the factory after the update, not the incoming list,
                    // form the new camera set.
                    Iterable<String> availableIds = cameraFactory.getAvailableCameraIds();
                    ArrayList currentCameras = new ArrayList(CollectionsKt.collectionSizeOrDefault(availableIds, 10));
                    for (String cameraId : availableIds) {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(cameraId);
                        // Each id becomes a CameraIdentifier over a one-element list; checkNotNull
                        // throws NullPointerException on a null id.
                        currentCameras.add(new CameraIdentifier(new ArrayList(new collections.ArrayCollection(new String[]{cameraId}, true)), null));
                    }
                    Iterable previousSource = (Iterable) ((CameraPresenceProvider) target).currentCameras;
                    // A snapshot of the stored cameras, used for both the diff and a possible
                    // rollback.
                    List<CameraIdentifier> previousCameras = CollectionsKt.toList(previousSource);
                    // List equality depends on order, so the same cameras in a new order pass this
                    // check: both differences are then empty, yet repository and listeners still
                    // receive the reordered ids.
                    if (currentCameras.equals(previousCameras)) {
                        return;
                    }
                    Set previousSet = CollectionsKt.toSet(previousCameras);
                    Set currentSet = CollectionsKt.toSet(currentCameras);
                    Set addedCameras = SetsKt.minus(currentSet, previousSet);
                    Set removedCameras = SetsKt.minus(previousSet, currentSet);
                    // Each receiver that accepted the new ids is added here in call order, so a
                    // rollback touches only those.
                    ArrayList updatedListeners = new ArrayList();
                    ArrayList currentIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(currentCameras, 10));
                    for (CameraIdentifier camera : (ArrayList<CameraIdentifier>) currentCameras) {
                        currentIds.add(camera.getCameraId());
                    }
                    // A throw anywhere from the removal callbacks through notifyPresenceListeners
                    // lands in the rollback below.
                    try {
                        Iterator removedIterator = removedCameras.iterator();
                        while (removedIterator.hasNext()) {
                            ((CameraPresenceProvider) target).onCameraRemoved(((CameraIdentifier) removedIterator.next()).getCameraId());
                        }
                        // The repository, when present, is updated before any dependent listener.
                        CameraRepository repository = ((CameraPresenceProvider) target).cameraRepository;
                        if (repository != null) {
                            Logger.d("CameraPresencePrvdr", "Updating CameraRepository...");
                            repository.onCamerasUpdated(currentIds);
                            updatedListeners.add(repository);
                            Logger.d("CameraPresencePrvdr", "CameraRepository updated successfully.");
                        }
                        // currentCameras is assigned only after every listener has accepted, so a
                        // listener failure leaves the stored list at its previous value.
                        if (!((CameraPresenceProvider) target).dependentListeners.isEmpty()) {
                            Logger.d("CameraPresencePrvdr", "Updating " + ((CameraPresenceProvider) target).dependentListeners.size() + " dependent listeners...");
                            for (CamerasUpdatedListener listener : (CopyOnWriteArrayList<CamerasUpdatedListener>) ((CameraPresenceProvider) target).dependentListeners) {
                                listener.onCamerasUpdated(currentIds);
                                updatedListeners.add(listener);
                            }
                        }
                        ((CameraPresenceProvider) target).currentCameras = currentCameras;
                        // Added cameras are announced only after the stored list already holds
                        // them.
                        Iterator addedIterator = addedCameras.iterator();
                        while (addedIterator.hasNext()) {
                            ((CameraPresenceProvider) target).onCameraAdded(((CameraIdentifier) addedIterator.next()).getCameraId());
                        }
                        ((CameraPresenceProvider) target).notifyPresenceListeners(addedCameras, removedCameras);
                    } catch (Exception e) {
                        Logger.w("CameraPresencePrvdr", "A core module failed to update. Rolling back changes.", e);
                        // previousIds rebuilds the id list the receivers held before this update.
                        ArrayList previousIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(previousCameras, 10));
                        for (CameraIdentifier camera : previousCameras) {
                            previousIds.add(camera.getCameraId());
                        }
                        // Roll back the already updated listeners in reverse order.
                        Iterator rollbackIterator = new collections.ReversedList(updatedListeners).iterator();
                        // The ReversedList iterator is driven through its delegate's hasPrevious
                        // and previous, walking updatedListeners from last to first. Example:
                        // repository, then L1, then L2 throwing gives [repository, L1], so L1 and
                        // then the repository get previousIds.
                        while (true) {
                            collections.ReversedListIterator reversed = (collections.ReversedListIterator) rollbackIterator;
                            if (!reversed.delegate.hasPrevious()) {
                                break;
                            }
                            CamerasUpdatedListener listener = (CamerasUpdatedListener) reversed.delegate.previous();
                            // A failed rollback is only logged, and the remaining receivers are
                            // still rolled back.
                            try {
                                listener.onCamerasUpdated(previousIds);
                            } catch (Exception rollbackError) {
                                Logger.w("CameraPresencePrvdr", "Failed to rollback listener: " + listener, rollbackError);
                            }
                        }
                        // The presence callbacks are mirrored back: each removed camera is
                        // re-added and each added camera removed.
                        Iterator removedIterator = removedCameras.iterator();
                        while (removedIterator.hasNext()) {
                            ((CameraPresenceProvider) target).onCameraAdded(((CameraIdentifier) removedIterator.next()).getCameraId());
                        }
                        Iterator addedIterator = addedCameras.iterator();
                        while (addedIterator.hasNext()) {
                            ((CameraPresenceProvider) target).onCameraRemoved(((CameraIdentifier) addedIterator.next()).getCameraId());
                        }
                        return;
                    }
                }
                // Reached when monitoring is off.
                return;
            // Every other kind hands the value unchanged to a Consumer target.
            default:
                ((Consumer) target).accept(value);
                return;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // The error argument is not passed on; only the close matters here.
        try {
            ((CloseableTarget) target).close();
        } catch (Throwable th) {
            // Any throwable from close, checked or not, is rethrown as is rather than wrapped.
            throw rethrow(th);
        }
    }

    /**
     * Hands the menu to CompatDelegate.checkCloseActionMenu; closeAll is not consulted.
     */
    @Override
    public void onCloseMenu(menu.MenuModel menu, boolean closeAll) {
        ((compat.CompatDelegate) target).checkCloseActionMenu(menu);
    }

    /**
     * Cancel, f and onSuccess outside kind 1 all count down the same latch, so a waiter cannot
     * tell which outcome released it.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) target).countDown();
    }

    public void onError(Throwable t) {
        switch (kind) {
            case 8:
                // Throws for a null t before the monitoring flag is read.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
                CameraPresenceProvider provider = (CameraPresenceProvider) target;
                // Errors are acted on only while monitoring is set; the refresh runs only when presenceSource is
                // present.
                if (provider.monitoring.get()) {
                    Logger.w("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", t);
                    PresenceRefresher refreshTrigger = provider.presenceSource;
                    if (refreshTrigger != null) {
                        refreshTrigger.fetchData();
                    }
                }
                break;
            // Other kinds only log; the error is neither rethrown nor passed to the Consumer.
            default:
                Logger.w("ObserverToConsumerAdapter", "Unexpected error in Observable", t);
                break;
        }
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // The downstream collector is wrapped in a ForwardingCollector before the FixedValuesFlow
        // target sees it.
        Object result = ((FixedValuesFlow) target).collect(new ForwardingCollector(collector, 1), continuation);
        // A suspension is passed through. Otherwise the delegate's result is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public boolean onOpenSubMenu(menu.MenuModel menu) {
        // Returns true whether or not the window has a callback to tell.
        Window.Callback callback = ((compat.CompatDelegate) target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    /**
     * Same effect as onCanceled.
     */
    @Override
    public void f(Exception exc) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoBuilderCalls.setFlags((ContentInfo.Builder) target, flags);
    }

    /**
     * Maps a cursor name to a system PointerIcon and sets it on the FlutterView that owns the
     * plugin. Several names share an icon: "move" and "allScroll" both give TYPE_ALL_SCROLL, and
     * "forbidden" and "noDrop" both give TYPE_NO_DROP.
     */
    public void applyPointerIcon(String value) {
        MouseCursorPlugin handler = (MouseCursorPlugin) target;
        View pointerHoverView = (FlutterView) handler.owner;
        SystemCursorMap kindToPointerIcon = MouseCursorPlugin.systemCursorConstants;
        // Fallback for any name missing from the map.
        Integer pointerIconId = PointerIcon.TYPE_DEFAULT;
        // The map is built on first use and kept in the static MouseCursorPlugin.systemCursorConstants for all later calls.
        if (kindToPointerIcon == null) {
            kindToPointerIcon = new SystemCursorMap(0);
            kindToPointerIcon.put("alias", PointerIcon.TYPE_ALIAS);
            kindToPointerIcon.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            kindToPointerIcon.put("basic", PointerIcon.TYPE_DEFAULT);
            kindToPointerIcon.put("cell", PointerIcon.TYPE_CELL);
            kindToPointerIcon.put("click", PointerIcon.TYPE_HAND);
            kindToPointerIcon.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            kindToPointerIcon.put("copy", PointerIcon.TYPE_COPY);
            kindToPointerIcon.put("forbidden", PointerIcon.TYPE_NO_DROP);
            kindToPointerIcon.put("grab", PointerIcon.TYPE_GRAB);
            kindToPointerIcon.put("grabbing", PointerIcon.TYPE_GRABBING);
            kindToPointerIcon.put("help", PointerIcon.TYPE_HELP);
            kindToPointerIcon.put("move", PointerIcon.TYPE_ALL_SCROLL);
            kindToPointerIcon.put("none", PointerIcon.TYPE_NULL);
            kindToPointerIcon.put("noDrop", PointerIcon.TYPE_NO_DROP);
            kindToPointerIcon.put("precise", PointerIcon.TYPE_CROSSHAIR);
            kindToPointerIcon.put("text", PointerIcon.TYPE_TEXT);
            kindToPointerIcon.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            kindToPointerIcon.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            kindToPointerIcon.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            kindToPointerIcon.put("wait", PointerIcon.TYPE_WAIT);
            kindToPointerIcon.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            kindToPointerIcon.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            MouseCursorPlugin.systemCursorConstants = kindToPointerIcon;
        }
        // Reads the static field, which by now holds the same map as the local; an unlisted name
        // such as "foo" gives TYPE_DEFAULT.
        int iconType = (Integer) MouseCursorPlugin.systemCursorConstants.getOrDefault(value, pointerIconId);
        // The system icon is resolved with the owning view's own context.
        pointerHoverView.setPointerIcon(PointerIcon.getSystemIcon(((FlutterView) handler.owner).getContext(), iconType));
    }

    @Override
    public void onSuccess(Object obj) {
        // Kind 1 ignores success; every other kind needs a CountDownLatch target.
        switch (kind) {
            case 1:
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }

    public app.dispatch.PluginDispatcher getSurfaceWrapper() {
        // The bundle goes through MutableOptionsBundle.from before being wrapped in a
        // PluginDispatcher.
        return new app.dispatch.PluginDispatcher(androidx.camera.core.impl.MutableOptionsBundle.from((androidx.camera.core.impl.MutableOptionsBundle) target), 1);
    }

    @Override
    public camera.MutableSettings getMutableConfig() {
        // Returns the delegate itself, so callers change this adapter's own settings object.
        return (camera.MutableSettings) target;
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, io.flutter.plugin.common.BinaryMessenger.BinaryReply reply) {
        StringCodec.INSTANCE.getClass();
        // The incoming bytes are decoded as a string by StringCodec.
        StringCodec.decodeMessage(byteBuffer);
        ((executor.DartBinding) target).getClass();
    }

    public void startInput(int clientId, TextInputChannel.Configuration configuration) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) target;
        // Runs while plugin.configuration still holds the previous client's configuration.
        plugin.notifyViewExited();
        // Any previous client is cleared first. The old plugin.editable has
        // removeEditingStateListener(plugin) called on it before a new one is built from this
        // configuration's autofill data.
        plugin.configuration = configuration;
        plugin.inputTarget = new InputTarget(InputTarget.Type.FRAMEWORK_CLIENT, clientId);
        plugin.editable.removeEditingStateListener(plugin);
        TextInputChannel.Configuration.Autofill autofill = configuration.autofill;
        // A configuration without autofill starts the new editing state from null.
        plugin.editable = new io.flutter.plugin.editing.ListenableEditingState(autofill != null ? (TextEditState) autofill.editState : null, plugin.view);
        plugin.updateAutofillConfiguration(configuration);
        // Setting plugin.restartInputPending makes the next text value restart input.
        // plugin.lastClientRect is cleared until a new transform arrives.
        plugin.restartInputPending = true;
        if (plugin.inputTarget.type == InputTarget.Type.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.inputConnectionLocked = false;
        }
        plugin.lastClientRect = null;
        // The plugin listens to the new editable only after configuration, target and flags are in
        // place.
        plugin.editable.addEditingStateListener(plugin);
    }

    /**
     * Computes the editable's on-screen box by mapping its corners through transform and stores it
     * in device pixels as plugin.lastClientRect.
     */
    public void updateEditableTransform(double width, double height, double[] transform) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) target;
        plugin.getClass();
        // The 16 values are read as a column-major 4x4 matrix; entries 3 and 7 zero and 15 one
        // mean there is no perspective.
        boolean affine = transform[3] == 0.0d && transform[7] == 0.0d && transform[15] == 1.0d;
        double[] bounds = new double[4];
        // bounds is laid out as minX, maxX, minY, maxY; all four start from the transformed
        // origin, x divided by entry 15 into slots 0 and 1, y into slots 2 and 3.
        bounds[0] = transform[12] / transform[15];
        double translateY = transform[13];
        bounds[1] = transform[12] / transform[15];
        bounds[2] = translateY / transform[15];
        bounds[3] = translateY / transform[15];
        io.flutter.plugin.editing.TransformMinMax boundsCollector = new io.flutter.plugin.editing.TransformMinMax(affine, transform, bounds);
        // The three remaining corners of the width by height box are passed to the collector,
        // which holds bounds.
        boundsCollector.inspect(width, 0.0d);
        boundsCollector.inspect(width, height);
        boundsCollector.inspect(0.0d, height);
        // Density converts logical pixels to device pixels.
        float density = plugin.view.getContext().getResources().getDisplayMetrics().density;
        // Left and top truncate while right and bottom round up. Example: bounds 10.2, 110.2, 20,
        // 70 at density 2 give Rect(20, 40, 221, 140).
        plugin.lastClientRect = new Rect((int) (bounds[0] * density), (int) (bounds[2] * density), (int) Math.ceil(bounds[1] * density), (int) Math.ceil(bounds[3] * density));
    }

    public void onTextEditingValue(TextEditState value) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) target;
        FlutterView view = plugin.view;
        // The composing comparison runs only when no restart is already pending.
        if (!plugin.restartInputPending) {
            TextEditState lastState = plugin.lastKnownFrameworkTextEditingState;
            // Restart input unless the composing text is unchanged.
            boolean restartNeeded = true;
            if (lastState != null) {
                int start = lastState.composingStart;
                // With no earlier composing range, a negative start or an empty range, the flag
                // stays false and input is not restarted.
                if (start >= 0) {
                    int end = lastState.composingEnd;
                    if (end > start) {
                        // Example: last text "hello" composing 1 to 3 ("el") and new text "help"
                        // composing 1 to 3 ("el") match, so no restart; a new range "ex" breaks at
                        // index 1 and a range of different length skips the loop, and both
                        // restart.
                        if (end - start == value.composingEnd - value.composingStart) {
                            int index = 0;
                            while (true) {
                                if (index < end - start) {
                                    if (lastState.text.charAt(index + start) != value.text.charAt(index + value.composingStart)) {
                                        break;
                                    } else {
                                        index++;
                                    }
                                } else {
                                    restartNeeded = false;
                                    break;
                                }
                            }
                        }
                        plugin.restartInputPending = restartNeeded;
                    }
                }
            }
        }
        // Stored before the editable is updated, so the next call compares against this value.
        plugin.lastKnownFrameworkTextEditingState = value;
        plugin.editable.setEditingState(value);
        // The restart runs after the new value reaches plugin.editable, and
        // plugin.restartInputPending is cleared so the next value does not restart again.
        if (plugin.restartInputPending) {
            plugin.inputMethodManager.restartInput(view);
            plugin.restartInputPending = false;
        }
    }

    /**
     * Physical-display views only get the new target and a dropped lastInputConnection, without
     * restarting input. Virtual-display views first take focus, then input restarts at once and
     * the pending flag is cleared, so the next text value does not restart it again.
     */
    public void setInputFocus(int platformViewId, boolean usesVirtualDisplay) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) target;
        if (!usesVirtualDisplay) {
            plugin.getClass();
            plugin.inputTarget = new InputTarget(InputTarget.Type.PHYSICAL_DISPLAY_PLATFORM_VIEW, platformViewId);
            plugin.lastInputConnection = null;
            return;
        }
        FlutterView view = plugin.view;
        view.requestFocus();
        plugin.inputTarget = new InputTarget(InputTarget.Type.VIRTUAL_DISPLAY_PLATFORM_VIEW, platformViewId);
        plugin.inputMethodManager.restartInput(view);
        plugin.restartInputPending = false;
    }

    @Override
    public Object setFutureResult(concurrent.Completer completer) {
        ListFuture listFuture = (ListFuture) target;
        // The completer can be attached only once; a second call fails this check.
        StateChecks.check("The result can only set once!", listFuture.completer == null);
        listFuture.completer = completer;
        // The label embeds this adapter's toString, which for kind 2 is the resolution info's
        // text.
        return "ListFuture[" + this + "]";
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so checked throwables pass with no
        // throws clause; the RuntimeException return type lets callers write throw rethrow(th) so
        // the compiler sees the branch end.
        throw (T) thrown;
    }
}
