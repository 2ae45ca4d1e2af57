// Stand-in for the Flutter engine's AccessibilityBridge: builds and sends accessibility events for the root view.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import common.EventChannel;

public class p_2 {
    public final View a;
    public final AccessibilityManager b;

    public p_2(View rootView, EventChannel accessibilityChannel, AccessibilityManager accessibilityManager) {
        this.a = rootView;
        this.b = accessibilityManager;
        accessibilityChannel.handler = new a_2(this);
    }

    public AccessibilityEvent d(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualViewId);
        return event;
    }

    public void h(AccessibilityEvent event) {
        if (b.isEnabled()) {
            a.getParent().requestSendAccessibilityEvent(a, event);
        }
    }

    public void g(int virtualViewId, int eventType) {
        if (b.isEnabled()) {
            h(d(virtualViewId, eventType));
        }
    }
}
