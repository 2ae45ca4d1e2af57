/*
 * Lets one object play many unrelated roles (camera config builder, Flutter messenger,
 * accessibility handler, menu callbacks, layout bounds callback, future callbacks, dependency
 * provider), choosing behaviour by the kind code and the runtime type of target. Each constructor
 * fixes kind and usually target. Each interface method then casts target to the one type its role
 * needs and works on it, so only the methods that match a constructor's role can be called on that
 * instance. A few constructors do real work up front: registering a Flutter method channel, or
 * validating and filling in camera options. A lazily created process-wide instance is also kept.
 */
package app.dispatch;

import androidx.camera.core.impl.UseCaseConfigFactory;

import kotlin.collections.MapsKt;

import common.ReplyHandler;
import common.EventChannel;
import common.CloseableTarget;
import common.FeatureRequest;

import embedding.RenderTarget;
import embedding.SurfaceHost;

import executor.DartMessenger;

import androidx.camera.core.impl.CameraInfoInternal;
import camera.SettingsHolder;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.ReadableConfig;
import camera.MutableSettings;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Quirk;

import recycler.BoundsCallback;
import recycler.LayoutHost;
import recycler.ItemLayoutParams;

import futures.CompleterAttacher;

import messaging.ResultListener;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;
import messaging.BinaryMessengerRole;
import io.flutter.plugin.common.BinaryMessenger.TaskQueueOptions;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;

import concurrent.ResultCallback;
import concurrent.Completer;

import android.content.ClipData;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentMenuProvider;
import androidx.fragment.app.LaunchedFragmentInfo;
import androidx.fragment.app.FragmentManager;

import eventstore.EventStore;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import compat.PanelState;

import time.WallClock;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.AccessibilityBridge;
import io.flutter.view.AccessibilityMessageHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import host.ServiceInterface;
import host.MenuContributor;

import menu.SubMenuImpl;
import menu.MenuCallback;
import menu.MenuModel;
import widget.menu.MenuPresenterCallback;

import scheduling.WorkModule;

import bridge.FeatureSupport;
import bridge.StateChecks;
import androidx.camera.core.Logger;

import app.callback.ValueProvider;

import io.flutter.plugin.common.BinaryMessenger.TaskQueue;

/**
 * Every interface method reads target through a cast, so calling a method on an instance built for
 * another role throws ClassCastException, or NullPointerException when target was never set.
 */
public class PluginDispatcher
        implements UseCaseConfig.Builder, CompleterAttacher, RenderTarget, BinaryMessengerRole, BoundsCallback, ResultCallback, ResultListener, pdf.PdfSource,
        SettingsHolder, content.ContentInfoSource, ValueProvider, inject.InstanceProvider, MenuPresenterCallback, ServiceInterface, MenuCallback {

    // Selects which role this instance plays; target holds the object of that role.
    public final int kind;
    /**
     * Not final, because getInstance and callers using the kind-only constructor assign it after
     * construction; it may hold a list of Quirk, camera options, a ContentInfo, a DartMessenger, a
     * surface host, a toolbar and other role objects.
     */
    public Object target;

    /**
     * Volatile so the double-checked read in getInstance sees an instance whose target map was
     * already assigned before publication.
     */
    public static volatile PluginDispatcher instance;

    /**
     * Kind 5 is the only constructor that creates its own target, a fresh holder object.
     */
    public PluginDispatcher() {
        this.kind = 5;
        this.target = new holder.TargetHolder();
    }

    /**
     * Leaves target null; callers must assign it before using any role method, and buildComponent
     * throws IllegalStateException while it is null.
     */
    public PluginDispatcher(int kind) {
        this.kind = kind;
    }

    public PluginDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Registers a method-call handler at construction and leaves target null; the handler receives
     * this dispatcher plus its own code, so the channel and this object stay linked.
     */
    public PluginDispatcher(executor.DartBinding binding, int kind) {
        this.kind = kind;
        // Kind 15 binds the "flutter/spellcheck" channel with handler code 10; any other kind
        // falls to the mouse cursor channel with code 2, so an unexpected kind still registers a
        // channel rather than failing.
        switch (kind) {
            case 15: {
                plugins.ChannelHandler pluginHandler = new plugins.ChannelHandler(this, 10);
                MethodChannel channel =
                        new MethodChannel(binding, "flutter/spellcheck", StandardMethodCodec.INSTANCE, null);
                channel.setMethodCallHandler(pluginHandler);
                break;
            }
            default: {
                plugins.ChannelHandler pluginHandler = new plugins.ChannelHandler(this, 2);
                MethodChannel channel =
                        new MethodChannel(binding, "flutter/mousecursor", StandardMethodCodec.INSTANCE, null);
                channel.setMethodCallHandler(pluginHandler);
                break;
            }
        }
    }

    /**
     * Copies the input so later changes to the caller's list do not change the Quirk lookups done
     * by describeHandlers, hasService, findService and findServices.
     */
    public PluginDispatcher(List items) {
        kind = 10;
        this.target = new ArrayList(items);
    }

    /**
     * Prepares options for a stream-sharing use case: it rejects a conflicting target class, then
     * forces both the capture type and the target class.
     */
    public PluginDispatcher(MutableSettings config) {
        kind = 17;
        this.target = config;
        androidx.camera.core.impl.Config.Option captureType = androidx.camera.core.internal.TargetConfig.OPTION_TARGET_CLASS;
        // An unset target class passes; a set one must be exactly StreamSharing, otherwise
        // construction throws with the current class in the message.
        Class captureTypeValueOrNull = (Class) config.retrieve(captureType, null);
        if (captureTypeValueOrNull != null && !captureTypeValueOrNull.equals(androidx.camera.core.streamsharing.StreamSharing.class)) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for "
                            + this
                            + ": "
                            + captureTypeValueOrNull);
        }
        // Written after the check, so the options are only changed once the configuration has been
        // accepted.
        config.insert(UseCaseConfig.OPTION_CAPTURE_TYPE, UseCaseConfigFactory.CaptureType.STREAM_SHARING);
        config.insert(captureType, androidx.camera.core.streamsharing.StreamSharing.class);
        androidx.camera.core.impl.Config.Option nameKey = androidx.camera.core.internal.TargetConfig.OPTION_TARGET_NAME;
        // A name the caller already set is kept; otherwise a unique one is generated as the
        // canonical class name, a dash and a random UUID.
        if (config.retrieve(nameKey, null) == null) {
            config.insert(nameKey, androidx.camera.core.streamsharing.StreamSharing.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * Fails fast with NullPointerException on null, so getClip, getFlags and getSource can later
     * cast target without a null check.
     */
    public PluginDispatcher(ContentInfo contentInfo) {
        kind = 27;
        Objects.requireNonNull(contentInfo);
        this.target = (ContentInfo) contentInfo;
    }

    /**
     * Creates the shared kind-0 instance with an empty HashMap target on first use and returns the
     * same object afterwards.
     */
    public static PluginDispatcher getInstance() {
        if (instance == null) {
            synchronized (PluginDispatcher.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating and publishing their own instance.
                if (instance == null) {
                    PluginDispatcher dispatcher = new PluginDispatcher(0);
                    dispatcher.target = new HashMap();
                    instance = dispatcher;
                }
            }
        }
        return instance;
    }

    private final void handleError(Throwable t) {
    }

    /**
     * Joins the simple class names of the Quirk list in target with " | ". For example,
     * entries of classes A and B give "A | B", and an empty list gives "".
     */
    public static String describeHandlers(PluginDispatcher dispatcher) {
        List<String> result = new ArrayList<>();
        for (Quirk h : (ArrayList<Quirk>) dispatcher.target) {
            result.add(h.getClass().getSimpleName());
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = result.iterator();
        // The separator is appended only when another entry follows, so there is never a leading
        // or trailing " | ".
        if (it.hasNext()) {
            while (true) {
                sb.append(it.next());
                if (!it.hasNext()) {
                    break;
                }
                sb.append(" | ");
            }
        }
        return sb.toString();
    }

    @Override
    public PdfDocument openPdfDocument(Context ctx, PdfiumCore core, String password) {
        // Target must hold the whole document as a byte array; the context argument is not used,
        // and the password goes straight to Pdfium.
        return core.newDocument((byte[]) target, password);
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public Config getConfig() {
        return (Config) target;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) target).getSource();
    }

    /**
     * Builds the transport dependency graph from the application Context held in target; each
     * provider is created after the ones it takes as arguments, so the statement order here is
     * required.
     */
    public transport.TransportComponent buildComponent() {
        if (target == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        } else {
            transport.TransportComponent result = new transport.TransportComponent();
            // The global provider wraps a single shared constant, so every component built here
            // sees the same global object.
            result.globalProvider = inject.CachedProvider.of(transport.GlobalInstance.INSTANCE);
            inject.InstanceFactory appContextModule = new inject.InstanceFactory((Context) target);
            result.contextModule = appContextModule;
            // Code 0 picks which context-derived value this provider yields; the code 1 provider
            // below is built on the same context module.
            modules.ContextValueProvider preferencesDataMigrationProvider = new modules.ContextValueProvider(appContextModule, 0);
            result.contextProvider =
                    inject.CachedProvider.of(
                            new ReplyHandler(
                                    appContextModule, preferencesDataMigrationProvider, 28));
            // Re-read from result after assignment, so every later provider uses the module stored
            // in the component.
            inject.InstanceFactory appContextModule2 = result.contextModule;
            modules.ContextValueProvider dataCollectionContextProvider = new modules.ContextValueProvider(appContextModule2, 1);
            // A kind-22 dispatcher whose get() builds a new EventStore from the code-1 provider;
            // the cached wrapper is passed as both the factory and the fallback factory below.
            providers.LazyProvider transportFactoryProvider =
                    inject.CachedProvider.of(new PluginDispatcher(dataCollectionContextProvider, 22));
            result.factoryProvider = transportFactoryProvider;
            backend.BackendRegistry backendRegistry = new backend.BackendRegistry(10);
            inject.InstanceFactory appContextModule3 = result.contextModule;
            // The runtime provider combines the context module, the event store factory and a
            // fresh backend registry.
            EventChannel transportRuntimeProvider =
                    new EventChannel(appContextModule3, transportFactoryProvider, backendRegistry, 21);
            providers.LazyProvider globalInstanceProvider = result.globalProvider;
            providers.LazyProvider applicationContextProvider = result.contextProvider;
            camera.ProviderBundle standaloneBase = new camera.ProviderBundle();
            standaloneBase.globalProvider = globalInstanceProvider;
            standaloneBase.contextProvider = applicationContextProvider;
            standaloneBase.runtimeProvider = transportRuntimeProvider;
            standaloneBase.factoryProvider = transportFactoryProvider;
            standaloneBase.fallbackFactoryProvider = transportFactoryProvider;
            // The work module and component store receive the same global, factory and runtime
            // providers, so every consumer built here shares one set of dependencies.
            WorkModule baseS = new WorkModule(appContextModule2, applicationContextProvider, transportFactoryProvider, transportRuntimeProvider, globalInstanceProvider, transportFactoryProvider);
            common.ComponentStore baseEmbedded = new common.ComponentStore(globalInstanceProvider, transportFactoryProvider, transportRuntimeProvider, transportFactoryProvider);
            // Stored last, because it depends on every provider assembled above.
            result.runtimeProvider = inject.CachedProvider.of(new EventChannel(standaloneBase, baseS, baseEmbedded, 18));
            return result;
        }
    }

    @Override
    public UseCaseConfig createPlugin() {
        // Target must be the MutableSettings prepared by the stream-sharing constructor; the
        // config is built from a bundle created from those options.
        return new androidx.camera.core.streamsharing.StreamSharingConfig(MutableOptionsBundle.from((MutableSettings) target));
    }

    @Override
    public Object provide() {
        EventStore eventStoreModule = (EventStore) target;
        // Deletes events older than the configured age. For example, a clock time of 1,000,000 ms
        // and cleanupAgeMs of 600,000 give a cutoff of 400,000, so rows with timestamp_ms below
        // 400,000 are removed.
        long cutoff = eventStoreModule.clock.getTime() - eventStoreModule.config.cleanupAgeMs;
        SQLiteDatabase db = eventStoreModule.getDatabase();
        // The delete runs inside a transaction; if delete throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the change back.
        db.beginTransaction();
        int deleted;
        try {
            deleted = db.delete(
                    "events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Returns the number of deleted rows as a boxed Integer.
        return deleted;
    }

    @Override
    public ReadableConfig getCameraConfig() {
        return (MutableSettings) target;
    }

    @Override
    public void setOverlayListener(FlutterRenderer listener) {
        // Target is the surface host whose view shows the Flutter UI.
        SurfaceHost surfaceHost = (SurfaceHost) target;
        FlutterRenderer oldListener = surfaceHost.renderer;
        if (oldListener != null) {
            oldListener.removeIsDisplayingFlutterUiListener(surfaceHost.displayListener);
        }
        // The old renderer's listener is removed first so it stops reporting to this host; the new
        // renderer only gets the listener when onResume runs.
        surfaceHost.renderer = listener;
    }

    @Override
    public void hideOverlay() {
        SurfaceHost surfaceHost = (SurfaceHost) target;
        // Alpha 0 hides the view without removing it from the layout.
        surfaceHost.view.setAlpha(0.0f);
        FlutterRenderer flutterRenderer = surfaceHost.renderer;
        if (flutterRenderer != null) {
            flutterRenderer.removeIsDisplayingFlutterUiListener(surfaceHost.displayListener);
        }
        // Clearing the renderer means a later onResume adds no listener until setOverlayListener
        // supplies a new one.
        surfaceHost.renderer = null;
    }

    @Override
    public void onResume() {
        SurfaceHost surfaceHost = (SurfaceHost) target;
        FlutterRenderer flutterRenderer = surfaceHost.renderer;
        if (flutterRenderer != null) {
            // Registers the host's display listener with the current renderer; nothing happens
            // when no renderer is set.
            flutterRenderer.addIsDisplayingFlutterUiListener(surfaceHost.displayListener);
        }
    }

    /**
     * The messenger methods forward to the DartMessenger in target; the variants without a task
     * queue or reply pass null for it.
     */
    @Override
    public void sendMessage(String channel, BinaryMessageHandler handler) {
        ((DartMessenger) target).sendMessageWithCallback(channel, handler, null);
    }

    @Override
    public void sendMessageWithCallback(
            String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        ((DartMessenger) target).sendMessageWithCallback(channel, handler, taskQueue);
    }

    @Override
    public void sendBinaryMessage(String channel, ByteBuffer message) {
        ((DartMessenger) target).sendBinaryMessageWithReply(channel, message, null);
    }

    @Override
    public void sendBinaryMessageWithReply(
            String channel, ByteBuffer message, BinaryReply callback) {
        ((DartMessenger) target).sendBinaryMessageWithReply(channel, message, callback);
    }

    @Override
    public TaskQueue
    openSession(TaskQueueOptions options) {
        return ((DartMessenger) target).openSession(options);
    }

    @Override
    public void handleAccessibilityAction(Object data, ReplyHandler result) {
        // Target is an event channel whose handler, when present, wraps the accessibility bridge;
        // with no handler the call is answered with success and nothing else happens.
        EventChannel eventChannel = (EventChannel) target;
        if (((AccessibilityMessageHandler) eventChannel.handler) == null) {
            result.success(null);
            return;
        }
        // Data must be a map with a "type" string; announce and tooltip read "message" from the
        // nested "data" map, and the tap, long-press and focus cases read an integer "nodeId" from
        // the top level.
        HashMap map = (HashMap) data;
        String type = (String) map.get("type");
        HashMap<String, Object> nodeData = (HashMap<String, Object>) map.get("data");
        // A missing "type" makes the string switch throw NullPointerException; unknown types fall
        // through to default and are still answered with success.
        switch (type) {
            case "announce": {
                String message = (String) nodeData.get("message");
                if (message != null) {
                    AccessibilityMessageHandler accessibilityHandler = (AccessibilityMessageHandler) eventChannel.handler;
                    // On API 36 and above a deprecation warning is logged, but the announcement is
                    // still made.
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w("AccessibilityBridge",
                                "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    ((AccessibilityBridge) accessibilityHandler.bridge).rootAccessibilityView.announceForAccessibility(message);
                }
                break;
            }
            case "tooltip": {
                String message = (String) nodeData.get("message");
                if (message != null) {
                    AccessibilityMessageHandler accessibilityHandler = (AccessibilityMessageHandler) eventChannel.handler;
                    // Nothing is sent on API 28 and above.
                    if (Build.VERSION.SDK_INT >= 28) {
                        break;
                    }
                    // Below API 28 the tooltip is sent as a window-state-changed event on virtual
                    // node 0, with the message as the event text.
                    AccessibilityBridge bridge = (AccessibilityBridge) accessibilityHandler.bridge;
                    AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    event.getText().add(message);
                    bridge.sendAccessibilityEvent(event);
                }
                break;
            }
            case "longPress": {
                // Tap, long press and focus each send one event type to the node named by nodeId;
                // a missing nodeId sends nothing but still replies.
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler accessibilityHandler = (AccessibilityMessageHandler) eventChannel.handler;
                    ((AccessibilityBridge) accessibilityHandler.bridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            }
            case "tap": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler accessibilityHandler = (AccessibilityMessageHandler) eventChannel.handler;
                    ((AccessibilityBridge) accessibilityHandler.bridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler accessibilityHandler = (AccessibilityMessageHandler) eventChannel.handler;
                    ((AccessibilityBridge) accessibilityHandler.bridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            }
            default:
                break;
        }
        // Every handled path that does not return early replies success with a null result,
        // whether or not an event was sent.
        result.success(null);
    }

    @Override
    public int getStateValue() {
        // Target is the layout host; its start padding is the value returned here.
        return ((LayoutHost) target).paddingStart();
    }

    @Override
    public int getLeftEdge(View view) {
        // The left bound includes the item decoration and left margin. For example, a view left of
        // 100 with a decor inset of 8 and a margin of 4 gives 88.
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        LayoutHost bottomBar = (LayoutHost) target;
        bottomBar.getClass();
        // The getClass call above throws NullPointerException when target is null, before any
        // bound is computed.
        return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left - layoutParams.leftMargin;
    }

    @Override
    public int getRightEdge(View view) {
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        LayoutHost bottomBar = (LayoutHost) target;
        bottomBar.getClass();
        // Mirrors the left edge: a right of 300 plus a decor inset of 8 and a margin of 4 gives
        // 312.
        return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + layoutParams.rightMargin;
    }

    @Override
    public int getRemainingCount() {
        LayoutHost bottomBar = (LayoutHost) target;
        // Width minus end padding. For example, 1080 − 16 = 1064.
        return bottomBar.width - bottomBar.paddingEnd();
    }

    @Override
    public View findViewById(int id) {
        // The id is used as a child index, not as a view id.
        return ((LayoutHost) target).childAt(id);
    }

    public boolean hasService(Class server) {
        for (Quirk h : (ArrayList<Quirk>) target) {
            // Matches subclasses and implementations of server too; returns true on the first
            // match and false for an empty list.
            if (server.isAssignableFrom(h.getClass())) {
                return true;
            }
        }
        return false;
    }

    public Quirk
    findService(Class selector) {
        for (Quirk h : (ArrayList<Quirk>) target) {
            // Exact class equality, so subclasses are not matched; the first match in list order
            // is returned, or null when none match.
            if (h.getClass() == selector) {
                return h;
            }
        }
        return null;
    }

    public ArrayList
    findServices(Class selector) {
        // Collects every assignable entry in list order; the result is empty rather than null when
        // nothing matches.
        ArrayList result = new ArrayList();
        for (Quirk h : (ArrayList<Quirk>) target) {
            if (selector.isAssignableFrom(h.getClass())) {
                result.add(h);
            }
        }
        return result;
    }

    // Tries the remaining features first with and then without each one, keeping the first combination that resolves.
    public resolution.ResolveResult resolveFeatureGroup(FeatureRequest featureGroup, ArrayList optionalFeatures, int index, List chosenFeatures) {
        // Base case: every optional feature has been decided either way, so the group's features
        // plus the chosen ones are checked together.
        if (index >= optionalFeatures.size()) {
            Set features = (Set) featureGroup.features;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(features, "<this>");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chosenFeatures, "elements");
            int collectionSize = chosenFeatures.size();
            // The LinkedHashSet keeps the group features first, then chosen ones in order, and
            // drops duplicates; it is sized for both collections.
            LinkedHashSet featuresSatisfied = new LinkedHashSet(MapsKt.mapCapacity(features.size() + collectionSize));
            featuresSatisfied.addAll(features);
            featuresSatisfied.addAll(chosenFeatures);
            Logger.d("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = "
                    + featuresSatisfied + ", useCases = " + ((List) featureGroup.useCases));
            selection.FeatureSelection featureSelection = new selection.FeatureSelection(featuresSatisfied);
            CameraInfoInternal cameraInfo = (CameraInfoInternal) target;
            // Each feature is checked for support one at a time; the first unsupported one ends
            // the loop and the combination is rejected.
            Iterator it = featuresSatisfied.iterator();
            while (true) {
                if (!it.hasNext()) {
                    try {
                        // The whole selection is verified only after each feature passed alone; an
                        // IllegalArgumentException or unavailable camera info is logged and
                        // treated as unsupported.
                        FeatureSupport.verify(cameraInfo, featureGroup, featureSelection);
                    } catch (IllegalArgumentException | androidx.camera.core.CameraInfoUnavailableException e) {
                        Logger.w("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                        break;
                    }
                    return new resolution.Resolved(new selection.FeatureSelection(featuresSatisfied));
                }
                androidx.camera.core.featuregroup.GroupableFeature feature = (androidx.camera.core.featuregroup.GroupableFeature) it.next();
                // Support is judged against the whole group and the camera info held in target.
                if (!feature.isSupported(featureGroup, cameraInfo)) {
                    Logger.d("CameraInfoInternal", feature + " is not supported.");
                    break;
                }
            }
            // Reached only through a break, after either an unsupported feature or a failed
            // verification.
            return resolution.Unsupported.INSTANCE;
        }
        // Each optional feature is tried twice, with it first and then without it. For
        // optionalFeatures [A, B] and an empty chosenFeatures the order tried is {A, B}, {A}, {B},
        // {}, each added to the group's own features. So n optional features cost up to 2^n
        // checks, and earlier entries in optionalFeatures take priority.
        int nextIndex = index + 1;
        Object feature = optionalFeatures.get(index);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chosenFeatures, "<this>");
        // A new list is built so chosenFeatures stays unchanged for the without-feature branch below.
        ArrayList withFeature = new ArrayList(chosenFeatures.size() + 1);
        withFeature.addAll(chosenFeatures);
        withFeature.add(feature);
        resolution.ResolveResult resolvedWithFeature =
                resolveFeatureGroup(featureGroup, optionalFeatures, nextIndex, withFeature);
        resolution.ResolveResult result;
        // A resolved result from the with-feature branch is returned at once, so the
        // without-feature branch is never tried and the higher-priority combination wins.
        if (resolvedWithFeature instanceof resolution.Resolved) {
            result = resolvedWithFeature;
        } else {
            resolution.ResolveResult notResolvedWithFeature =
                    resolveFeatureGroup(featureGroup, optionalFeatures, nextIndex, chosenFeatures);
            result = notResolvedWithFeature;
        }
        return result;
    }

    @Override
    public Object get() {
        // Each call builds a new store with fresh clocks and the default config, getting the
        // schema manager from the provider held in target.
        WallClock clock = new WallClock(11);
        monotonic.UptimeClock uptimeClock = new monotonic.UptimeClock(11);
        eventstore.StoreConfig component = eventstore.StoreConfig.DEFAULT;
        Object clientHealthMetricsStore =
                ((modules.ContextValueProvider) target).get();
        return new EventStore(
                clock,
                uptimeClock,
                component,
                (eventstore.SchemaManager)
                        clientHealthMetricsStore);
    }

    @Override
    public Object setFutureResult(Completer result) {
        futures.FutureChain chain = (futures.FutureChain) target;
        // The condition passed to the check requires that no completer is attached yet, so the
        // chain's completer slot is filled once.
        StateChecks.check("The result can only set once!", chain.completer == null);
        chain.completer = result;
        // The returned label names the chain.
        return "FutureChain[" + chain + "]";
    }

    @Override
    public void onFailure(Throwable t) {
        // Kind 2 closes the target on failure, kind 3 ignores it, and every other kind reports to
        // a completer.
        switch (kind) {
            case 2:
                ((CloseableTarget) target).close();
                break;
            case 3:
                break;
            default:
                // A timeout fails the completer, while any other error completes it with an empty
                // list. For example, an I/O error yields [] but a TimeoutException propagates.
                if (t instanceof TimeoutException) {
                    ((Completer) target).setException(t);
                } else {
                    ((Completer) target).set(Collections.emptyList());
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 2:
                // Kind 2 does nothing on success, and kind 3 runs the pending task in target.
                Void unusedVar = (Void) result;
                break;
            case 3:
                Void unusedVar2 = (Void) result;
                ((tasks.PendingTask) target).run();
                break;
            default:
                // A null result throws NullPointerException; otherwise the list is copied, so the
                // completer's value does not change with the source list.
                List<Object> futureResults = (List) result;
                Objects.requireNonNull(futureResults);
                ArrayList<Object> copy = new ArrayList<Object>((List<Object>) futureResults);
                ((Completer) target).set(copy);
                break;
        }
    }

    @Override
    public void onPrepareMenu(MenuModel menu) {
        // Target is the toolbar; fragment menus are prepared only when its action menu presenter
        // is absent or its overflow is not showing.
        Toolbar toolbarWidget = (Toolbar) target;
        actionmenu.ActionPresenter actionMenuPresenter = toolbarWidget.menuView.presenter;
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowShowing()) {
            Iterator<MenuContributor> it = ((CopyOnWriteArrayList<MenuContributor>) toolbarWidget.menuHostHelper.menuProviders).iterator();
            while (it.hasNext()) {
                // Every registered provider must be a FragmentMenuProvider, or the cast throws.
                FragmentMenuProvider contributor =
                        (FragmentMenuProvider) it.next();
                contributor.fragmentManager.dispatchPrepareOptionsMenu();
            }
        }
        // The toolbar's own menu callback is notified whether or not fragment menus were prepared.
        MenuCallback menuModeListener = toolbarWidget.menuBuilderCallback;
        if (menuModeListener != null) {
            menuModeListener.onPrepareMenu(menu);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel subMenu) {
        switch (kind) {
            case 23: {
                // Kind 23 notifies the window callback only for the root menu, and only when an
                // action bar exists and the delegate is not destroyed; it reports the menu as
                // handled in every case.
                if (subMenu == subMenu.getRootMenu()) {
                    compat.CompatDelegate delegate = (compat.CompatDelegate) target;
                    if (delegate.hasActionBar) {
                        Window.Callback callback = delegate.window.getCallback();
                        if (callback != null && !delegate.destroyed) {
                            callback.onMenuOpened(108, subMenu);
                        }
                    }
                }
                return true;
            }
            default: {
                actionmenu.ActionPresenter presenter = (actionmenu.ActionPresenter) target;
                // The presenter's own menu is not forwarded; other submenus must be SubMenuImpl
                // and go to the presenter's callback, whose answer is returned, or false when
                // there is none.
                if (subMenu != presenter.menu) {
                    SubMenuImpl submenuBuilder =
                            (SubMenuImpl) subMenu;
                    submenuBuilder.item.getClass();
                    presenter.getClass();
                    MenuPresenterCallback cb = presenter.callback;
                    if (cb != null) {
                        return cb.onOpenSubMenu(subMenu);
                    }
                }
                return false;
            }
        }
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        switch (kind) {
            case 23: {
                PanelState actionDialog;
                // For a submenu the panel is found by its root menu, so closing a submenu targets
                // the panel that owns the whole menu tree.
                MenuModel parentMenu = menu.getRootMenu();
                boolean isSubMenu = parentMenu != menu;
                MenuModel menuToClose = isSubMenu ? parentMenu : menu;
                compat.CompatDelegate acb = (compat.CompatDelegate) target;
                PanelState[] panels = acb.panels;
                // A null panel array counts as empty, and the linear search then finds nothing, so
                // the call changes nothing.
                int panelCount = panels != null ? panels.length : 0;
                int i = 0;
                while (true) {
                    if (i < panelCount) {
                        PanelState panel = panels[i];
                        // Null slots are skipped; the first panel whose menu matches wins.
                        if (panel != null && panel.menu == menuToClose) {
                            actionDialog = panel;
                            break;
                        }
                        i++;
                    } else {
                        actionDialog = null;
                        break;
                    }
                }
                if (actionDialog != null) {
                    // A submenu first reports the panel closed with the parent menu, then closes
                    // the panel fully; a root menu closes with the caller's allMenusAreClosing
                    // flag.
                    if (isSubMenu) {
                        acb.callOnPanelClosed(actionDialog.featureId, actionDialog, parentMenu);
                        acb.closePanel(actionDialog, true);
                        break;
                    } else {
                        acb.closePanel(actionDialog, allMenusAreClosing);
                        break;
                    }
                }
                break;
            }
            default: {
                // Closing a submenu also closes its whole root menu without closing all menus,
                // before the presenter callback is told.
                if (menu instanceof SubMenuImpl) {
                    SubMenuImpl submenuBuilder =
                            (SubMenuImpl) menu;
                    submenuBuilder.parentMenu.getRootMenu().close(false);
                }
                MenuPresenterCallback cb = ((actionmenu.ActionPresenter) target).callback;
                if (cb != null) {
                    cb.onCloseMenu(menu, allMenusAreClosing);
                }
                break;
            }
        }
    }

    @Override
    public boolean onMenuItemClicked(MenuModel menu, MenuItem menuItem) {
        MenuCallback onMenuItemClickListener = ((Toolbar) target).menuBuilderCallback;
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Object input) {
        // Turns the permission map into parallel arrays: true becomes 0 (granted) and false
        // becomes -1 (denied). For example, {camera: true, mic: false} gives [0, -1].
        Map<String, Boolean> result = (Map<String, Boolean>) input;
        String[] permissions = result.keySet().toArray(new String[0]);
        ArrayList<Boolean> grantResults = new ArrayList<>(result.values());
        int grantResultsSize = grantResults.size();
        int[] grantResultsArray = new int[grantResultsSize];
        for (int i = 0; i < grantResultsSize; i++) {
            grantResultsArray[i] = grantResults.get(i) ? 0 : -1;
        }
        FragmentManager fragmentManager = (FragmentManager) target;
        // The first pending launch record is removed; when none is pending a warning is logged and
        // the results are dropped.
        LaunchedFragmentInfo callback = (LaunchedFragmentInfo) fragmentManager.launchedFragments.pollFirst();
        if (callback == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        common.ComponentStore fragmentStore = fragmentManager.fragmentStore;
        String who = callback.who;
        // A warning is logged when the requesting fragment is no longer active in the store.
        if (fragmentStore.findActive(who) == null) {
            Log.w(
                    "FragmentManager",
                    "Permission request result delivered for unknown Fragment "
                            + who);
        }
    }

    @Override
    public String toString() {
        // Kind 27 wraps the held ContentInfo in a ContentInfoCompat{…} label; every other kind
        // uses Object's default text.
        switch (kind) {
            case 27: {
                StringBuilder sb = new StringBuilder("ContentInfoCompat{");
                sb.append((ContentInfo) target);
                sb.append("}");
                return sb.toString();
            }
            default: {
                return super.toString();
            }
        }
    }
}
