// Stand-in for the Flutter engine's AccessibilityBridge: builds and sends accessibility events for the root view.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import common.EventChannel;

public class AccessibilityBridge {
    public final View rootAccessibilityView;
    public final AccessibilityManager accessibilityManager;

    public AccessibilityBridge(View rootView, EventChannel accessibilityChannel, AccessibilityManager accessibilityManager) {
        this.rootAccessibilityView = rootView;
        this.accessibilityManager = accessibilityManager;
        accessibilityChannel.handler = new AccessibilityMessageHandler(this);
    }

    public AccessibilityEvent obtainAccessibilityEvent(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(rootAccessibilityView.getContext().getPackageName());
        event.setSource(rootAccessibilityView, virtualViewId);
        return event;
    }

    public void sendAccessibilityEvent(AccessibilityEvent event) {
        if (accessibilityManager.isEnabled()) {
            rootAccessibilityView.getParent().requestSendAccessibilityEvent(rootAccessibilityView, event);
        }
    }

    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        if (accessibilityManager.isEnabled()) {
            sendAccessibilityEvent(obtainAccessibilityEvent(virtualViewId, eventType));
        }
    }
}
