package app.handlers;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import B4.w_2;
import B4.x_2;

import C.F0_2;
import C.G_2;
import common.CloseableTarget;
import camera.PresenceRefresher;
import androidx.camera.core.CameraIdentifier;

import E3.M_2;
import E3.O_2;
import embedding.RenderTarget;
import embedding.SurfaceHost;

import camera.CameraPresenceProvider;
import androidx.camera.core.impl.CameraRepository;
import camera.CamerasUpdatedListener;

import N3.B_2;
import N3.y_2;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import O3.v_2;

import Z4.k_2;

import android.content.ClipData;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.ContentInfo;
import android.view.PointerIcon;
import android.view.View;
import android.view.Window;

import i4.A_2;

import io.flutter.embedding.engine.renderer.n_2;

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

import bridge.StateChecks;
import androidx.camera.core.Logger;

/**
 * Adapter whose behaviour is selected by {@code kind}; {@code target} holds the delegate used by that behaviour.
 */
public final class MultiAdapter
        implements G_2, concurrent.ResultCallback, D2.e_2, D2.d_2, D2.b_2, RenderTarget,
        K3.a_2, io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler, futures.CompleterAttacher, MenuPresenterCallback, l0.c_2, m_2, Z4.d_2, androidx.camera.core.impl.Observable.Observer {

    /**
     * Selects which interface methods apply. Each method casts target to the type its kind needs,
     * so a mismatched pair fails with ClassCastException.
     */
    public final int kind;
    public Object target;

    public MultiAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Registers on the "flutter/keyboard" channel; target stays null for this kind, as it does for
     * kind 14.
     */
    public MultiAdapter(io.flutter.plugin.common.BinaryMessenger messenger) {
        this.kind = 13;
        F0_2 handler = new F0_2(this);
        new MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
    }

    public MultiAdapter(Size size, Rect rect, int value) {
        this.kind = 2;
        this.target = new C.i_2(size, rect, value);
    }

    public MultiAdapter(int kind) {
        this.kind = kind;
        if (kind == 4) {
            // Count of one: the first of d(), f() or onSuccess() releases every waiter, and later calls
            // leave the count at zero.
            target = new CountDownLatch(1);
        } else if (kind == 17) {
            // Access-ordered map with capacity 0: reads move an entry to the end, so iteration
            // runs from least to most recently used.
            target = new LinkedHashMap(0, 0.75f, true);
        } else {
            target = new androidx.camera.core.impl.MutableOptionsBundle();
        }
    }

    public MultiAdapter(executor.DartBinding channel) {
        this.kind = 14;
        plugins.ChannelHandler handler = new plugins.ChannelHandler(this, 9);
        new MethodChannel(channel, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
    }

    public MultiAdapter(ClipData data, int value) {
        this.kind = 25;
        this.target = io.flutter.plugins.camera.a_2.i(data, value);
    }

    public static MultiAdapter create(androidx.camera.core.impl.Config cameraInfo) {
        MultiAdapter adapter = new MultiAdapter(0);
        cameraInfo.findOptions(new AdapterTask(adapter, cameraInfo, 0));
        return adapter;
    }

    @Override
    public int hashCode() {
        switch (kind) {
            case 2:
                return ((C.i_2) target).hashCode();
            default:
                return super.hashCode();
        }
    }

    /**
     * For kind 2, equality, hash and text are those of the wrapped C.i_2, compared against obj
     * directly.
     */
    @Override
    public boolean equals(Object obj) {
        switch (kind) {
            case 2:
                return ((C.i_2) target).equals(obj);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return ((C.i_2) target).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public l0.f_2 build() {
        return new l0.f_2(new app.dispatch.PluginDispatcher(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void hideOverlay() {
        ((SurfaceHost) target).renderer = null;
    }

    @Override
    public void setOverlayListener(n_2 listener) {
        ((SurfaceHost) target).renderer = listener;
    }

    @Override
    public void b(Uri uri) {
        io.flutter.plugins.camera.a_2.o((ContentInfo.Builder) target, uri);
    }

    @Override
    public void a(Bundle bundle) {
        io.flutter.plugins.camera.a_2.p((ContentInfo.Builder) target, bundle);
    }

    public void onNewData(Object obj) {
        switch (kind) {
            case 8:
                Iterable cameras = (List) obj;
                if (((CameraPresenceProvider) target).monitoring.get()) {
                    CameraFactory cameraFactory = ((CameraPresenceProvider) target).cameraFactory;
                    if (cameraFactory == null) {
                        return;
                    }
                    List cameraIds;
                    // A null list is replaced by EmptyList.INSTANCE rather than treated as an error.
                    if (cameras != null) {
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
                    } catch (Exception e3) {
                        Logger.w("CameraPresencePrvdr", "CameraFactory failed to update. Triggering refresh.", e3);
                        PresenceRefresher refreshTrigger = ((CameraPresenceProvider) target).presenceSource;
                        if (refreshTrigger != null) {
                            refreshTrigger.fetchData();
                            return;
                        }
                        return;
                    }
                    Iterable<String> availableIds = cameraFactory.getAvailableCameraIds();
                    ArrayList currentCameras = new ArrayList(CollectionsKt.collectionSizeOrDefault(availableIds, 10));
                    for (String cameraId : availableIds) {
                        N4.h_2.b(cameraId);
                        currentCameras.add(new CameraIdentifier(new ArrayList(new collections.ArrayCollection(new String[]{cameraId}, true)), null));
                    }
                    Iterable previousSource = (Iterable) ((CameraPresenceProvider) target).currentCameras;
                    List<CameraIdentifier> previousCameras = B4.j.o(previousSource);
                    // An unchanged camera list ends the update here, so listeners are only called
                    // on a real change.
                    if (currentCameras.equals(previousCameras)) {
                        return;
                    }
                    Set previousSet = B4.j.r(previousCameras);
                    Set currentSet = B4.j.r(currentCameras);
                    Set addedCameras = x_2.a(currentSet, previousSet);
                    Set removedCameras = x_2.a(previousSet, currentSet);
                    ArrayList updatedListeners = new ArrayList();
                    ArrayList currentIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(currentCameras, 10));
                    // Order matters here: removed cameras are dropped first, then the repository
                    // and listeners get the new id list, then the stored list is replaced, and
                    // only then are added cameras announced, so listeners never see an id that has
                    // not been added yet.
                    for (CameraIdentifier camera : (ArrayList<CameraIdentifier>) currentCameras) {
                        currentIds.add(camera.getCameraId());
                    }
                    try {
                        Iterator removedIterator = removedCameras.iterator();
                        while (removedIterator.hasNext()) {
                            ((CameraPresenceProvider) target).onCameraRemoved(((CameraIdentifier) removedIterator.next()).getCameraId());
                        }
                        CameraRepository repository = ((CameraPresenceProvider) target).cameraRepository;
                        if (repository != null) {
                            Logger.d("CameraPresencePrvdr", "Updating CameraRepository...");
                            repository.onCamerasUpdated(currentIds);
                            updatedListeners.add(repository);
                            Logger.d("CameraPresencePrvdr", "CameraRepository updated successfully.");
                        }
                        if (!((CameraPresenceProvider) target).dependentListeners.isEmpty()) {
                            Logger.d("CameraPresencePrvdr", "Updating " + ((CameraPresenceProvider) target).dependentListeners.size() + " dependent listeners...");
                            for (CamerasUpdatedListener listener : (CopyOnWriteArrayList<CamerasUpdatedListener>) ((CameraPresenceProvider) target).dependentListeners) {
                                listener.onCamerasUpdated(currentIds);
                                updatedListeners.add(listener);
                            }
                        }
                        ((CameraPresenceProvider) target).currentCameras = currentCameras;
                        Iterator addedIterator = addedCameras.iterator();
                        while (addedIterator.hasNext()) {
                            ((CameraPresenceProvider) target).onCameraAdded(((CameraIdentifier) addedIterator.next()).getCameraId());
                        }
                        ((CameraPresenceProvider) target).notifyPresenceListeners(addedCameras, removedCameras);
                    } catch (Exception e) {
                        // The rollback hands every listener that already took the new ids the
                        // previous ids, re-adds the removed cameras and drops the added ones. One
                        // failed listener rollback is logged and does not stop the others.
                        Logger.w("CameraPresencePrvdr", "A core module failed to update. Rolling back changes.", e);
                        ArrayList previousIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(previousCameras, 10));
                        for (CameraIdentifier camera : previousCameras) {
                            previousIds.add(camera.getCameraId());
                        }
                        // Roll back the already updated listeners in reverse order.
                        Iterator rollbackIterator = new w_2(updatedListeners).iterator();
                        while (true) {
                            B4.v_2 reversed = (B4.v_2) rollbackIterator;
                            if (!reversed.Q.hasPrevious()) {
                                break;
                            }
                            CamerasUpdatedListener listener = (CamerasUpdatedListener) reversed.Q.previous();
                            try {
                                listener.onCamerasUpdated(previousIds);
                            } catch (Exception e2) {
                                Logger.w("CameraPresencePrvdr", "Failed to rollback listener: " + listener, e2);
                            }
                        }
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
                return;
            default:
                ((k0.a_2) target).accept(obj);
                return;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        try {
            ((CloseableTarget) target).close();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onCloseMenu(menu.MenuModel menu, boolean closeAll) {
        ((compat.CompatDelegate) target).checkCloseActionMenu(menu);
    }

    @Override
    public void d() {
        ((CountDownLatch) target).countDown();
    }

    public void onError(Throwable t) {
        switch (kind) {
            case 8:
                N4.h_2.e(t, "t");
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
            default:
                // Errors are logged here and not rethrown.
                Logger.w("ObserverToConsumerAdapter", "Unexpected error in Observable", t);
                break;
        }
    }

    @Override
    public Object e(Z4.e_2 collector, D4.d_2 continuation) {
        Object obj = ((k_2) target).e(new A_2(collector, 1), continuation);
        // A suspension is passed through. Otherwise the delegate's result is replaced by A4.k_2.a.
        if (obj == E4.a_2.COROUTINE_SUSPENDED) {
            return obj;
        }
        return A4.k_2.a;
    }

    @Override
    public boolean onOpenSubMenu(menu.MenuModel menu) {
        Window.Callback callback = ((compat.CompatDelegate) target).window.getCallback();
        if (callback != null) {
            // Always reports the menu as handled, even when the window has no callback.
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public void f(Exception exc) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void g(int flags) {
        io.flutter.plugins.camera.a_2.n((ContentInfo.Builder) target, flags);
    }

    public void applyPointerIcon(String value) {
        F0_2 handler = (F0_2) target;
        View pointerHoverView = (E3.z_2) handler.R;
        M_2 kindToPointerIcon = F0_2.U_3;
        Integer pointerIconId = 1000;
        // The map is built on first use and kept in the static F0_2.U_3 for all later calls.
        if (kindToPointerIcon == null) {
            kindToPointerIcon = new M_2(0);
            kindToPointerIcon.put("alias", 1010);
            kindToPointerIcon.put("allScroll", 1013);
            kindToPointerIcon.put("basic", 1000);
            kindToPointerIcon.put("cell", 1006);
            kindToPointerIcon.put("click", 1002);
            kindToPointerIcon.put("contextMenu", 1001);
            kindToPointerIcon.put("copy", 1011);
            kindToPointerIcon.put("forbidden", 1012);
            kindToPointerIcon.put("grab", 1020);
            kindToPointerIcon.put("grabbing", 1021);
            kindToPointerIcon.put("help", 1003);
            kindToPointerIcon.put("move", 1013);
            kindToPointerIcon.put("none", 0);
            kindToPointerIcon.put("noDrop", 1012);
            kindToPointerIcon.put("precise", 1007);
            kindToPointerIcon.put("text", 1008);
            kindToPointerIcon.put("resizeColumn", 1014);
            kindToPointerIcon.put("resizeDown", 1015);
            kindToPointerIcon.put("resizeDownLeft", 1016);
            kindToPointerIcon.put("resizeDownRight", 1017);
            kindToPointerIcon.put("resizeLeft", 1014);
            kindToPointerIcon.put("resizeLeftRight", 1014);
            kindToPointerIcon.put("resizeRight", 1014);
            kindToPointerIcon.put("resizeRow", 1015);
            kindToPointerIcon.put("resizeUp", 1015);
            kindToPointerIcon.put("resizeUpDown", 1015);
            kindToPointerIcon.put("resizeUpLeft", 1017);
            kindToPointerIcon.put("resizeUpRight", 1016);
            kindToPointerIcon.put("resizeUpLeftDownRight", 1017);
            kindToPointerIcon.put("resizeUpRightDownLeft", 1016);
            kindToPointerIcon.put("verticalText", 1009);
            kindToPointerIcon.put("wait", 1004);
            kindToPointerIcon.put("zoomIn", 1018);
            kindToPointerIcon.put("zoomOut", 1019);
            F0_2.U_3 = kindToPointerIcon;
        }
        // Names not in the map fall back to 1000, the same id as "basic". Several names share one
        // id.
        int iconType = (Integer) F0_2.U_3.getOrDefault(value, pointerIconId);
        pointerHoverView.setPointerIcon(PointerIcon.getSystemIcon(((E3.z_2) handler.R).getContext(), iconType));
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            case 1:
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }

    public app.dispatch.PluginDispatcher getSurfaceWrapper() {
        return new app.dispatch.PluginDispatcher(androidx.camera.core.impl.MutableOptionsBundle.from((androidx.camera.core.impl.MutableOptionsBundle) target), 1);
    }

    @Override
    public camera.MutableSettings u() {
        return (camera.MutableSettings) target;
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, io.flutter.plugin.common.BinaryMessenger.BinaryReply reply) {
        v_2.b.getClass();
        v_2.c(byteBuffer);
        ((executor.DartBinding) target).getClass();
    }

    public void startInput(int clientId, y_2 configuration) {
        io.flutter.plugin.editing.j plugin = (io.flutter.plugin.editing.j) target;
        plugin.d();
        // Any previous client is cleared first. The old plugin.h has e(plugin) called on it before
        // a new one is built from this configuration's autofill data.
        plugin.f = configuration;
        plugin.e = new O_2(io.flutter.plugin.editing.i_2.FRAMEWORK_CLIENT, clientId);
        plugin.h.e(plugin);
        C.x_2 autofill = configuration.j;
        plugin.h = new io.flutter.plugin.editing.f_2(autofill != null ? (B_2) autofill.S : null, plugin.a);
        plugin.e(configuration);
        // Setting plugin.i makes the next text value restart input. plugin.m is cleared until a
        // new transform arrives.
        plugin.i = true;
        if (plugin.e.c == io.flutter.plugin.editing.i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.p = false;
        }
        plugin.m = null;
        plugin.h.a(plugin);
    }

    public void updateEditableTransform(double width, double height, double[] transform) {
        io.flutter.plugin.editing.j plugin = (io.flutter.plugin.editing.j) target;
        plugin.getClass();
        // The transform is a 4x4 column-major matrix: 12 and 13 hold the translation, 3 and 7 the
        // perspective terms and 15 the w term. With those at 0, 0 and 1 the mapping is affine.
        boolean affine = transform[3] == 0.0d && transform[7] == 0.0d && transform[15] == 1.0d;
        // Layout is {minX, maxX, minY, maxY}, as read back into the Rect below, seeded with the
        // projected origin.
        double[] bounds = new double[4];
        bounds[0] = transform[12] / transform[15];
        double translateY = transform[13];
        bounds[1] = transform[12] / transform[15];
        bounds[2] = translateY / transform[15];
        bounds[3] = translateY / transform[15];
        C.d_2 boundsCollector = new C.d_2(affine, transform, bounds);
        boundsCollector.e(width, 0.0d);
        boundsCollector.e(width, height);
        boundsCollector.e(0.0d, height);
        float density = plugin.a.getContext().getResources().getDisplayMetrics().density;
        // Left and top are cast to int, right and bottom are rounded up. Example: bounds {10.2,
        // 60.7, 5.5, 30.1} at density 2 give Rect(20, 11, 122, 61).
        plugin.m = new Rect((int) (bounds[0] * density), (int) (bounds[2] * density), (int) Math.ceil(bounds[1] * density), (int) Math.ceil(bounds[3] * density));
    }

    public void onTextEditingValue(B_2 value) {
        io.flutter.plugin.editing.j plugin = (io.flutter.plugin.editing.j) target;
        E3.z_2 view = plugin.a;
        if (!plugin.i) {
            B_2 lastState = plugin.o;
            // Restart input unless the composing text is unchanged.
            boolean restartNeeded = true;
            if (lastState != null) {
                int start = lastState.d;
                if (start >= 0) {
                    int end = lastState.e;
                    if (end > start) {
                        // Ranges of different length always restart; equal lengths restart on the
                        // first differing character.
                        if (end - start == value.e - value.d) {
                            int index = 0;
                            while (true) {
                                if (index < end - start) {
                                    if (lastState.a.charAt(index + start) != value.a.charAt(index + value.d)) {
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
                        plugin.i = restartNeeded;
                    }
                }
            }
        }
        plugin.o = value;
        plugin.h.f(value);
        // The restart runs after the new value reaches plugin.h, and plugin.i is cleared so the
        // next value does not restart again.
        if (plugin.i) {
            plugin.b.restartInput(view);
            plugin.i = false;
        }
    }

    public void setInputFocus(int platformViewId, boolean usesVirtualDisplay) {
        io.flutter.plugin.editing.j plugin = (io.flutter.plugin.editing.j) target;
        // A physical-display view only records the client and does not restart. A virtual-display
        // view takes focus and restarts at once, so the pending flag is cleared.
        if (!usesVirtualDisplay) {
            plugin.getClass();
            plugin.e = new O_2(io.flutter.plugin.editing.i_2.PHYSICAL_DISPLAY_PLATFORM_VIEW, platformViewId);
            plugin.j = null;
            return;
        }
        E3.z_2 view = plugin.a;
        view.requestFocus();
        plugin.e = new O_2(io.flutter.plugin.editing.i_2.VIRTUAL_DISPLAY_PLATFORM_VIEW, platformViewId);
        plugin.b.restartInput(view);
        plugin.i = false;
    }

    @Override
    public Object setFutureResult(concurrent.Completer completer) {
        L.m_2 listFuture = (L.m_2) target;
        // Checks that a completer is attached only once; the returned string is only a label.
        StateChecks.check("The result can only set once!", listFuture.V == null);
        listFuture.V = completer;
        return "ListFuture[" + this + "]";
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
