/*
 * Builds, configures and shows a menu popup anchored to a view, creating it lazily and reusing it
 * until dismissal. getPopup chooses between two popup classes and copies the helper's current
 * settings into the new popup. Later changes to those fields therefore reach only a popup built
 * afterwards. showAtPosition places the popup relative to the anchor. dismiss either dismisses a
 * showing popup or clears the cached one and notifies the external listener.
 */
package widget.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import menu.MenuModel;

public class MenuPopupHelper {
    public final Context context;
    public final MenuModel menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    /**
     * Copied into the popup only when getPopup builds it. showAtPosition also reads its width and
     * layout direction directly, so it must be non-null whenever offsets are used.
     */
    public View anchorView;
    public MenuPopup popup;
    public MenuPresenterCallback presenterCallback;
    public MenuPopupDismissListener dismissListener;
    public boolean forceShowIcon;
    /**
     * START is relative: showAtPosition resolves it to left or right from the anchor's layout
     * direction.
     */
    public int gravity = Gravity.START;
    /**
     * Given to every popup getPopup builds, separate from the externally set dismissListener.
     */
    public final MenuPopupDismissListener internalDismissListener = new MenuPopupDismissListener(this);

    public MenuPopupHelper(final int popupStyleAttr, final Context context, final View anchorView, final MenuModel menu, final boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final MenuPopup getPopup() {
        if (this.popup == null) {
            final Context context = this.context;
            final Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final Point point = new Point();
            DisplayHelper.getRealSize(defaultDisplay, point);
            // The popup variant depends on the smallest screen dimension.
            final int min = Math.min(point.x, point.y);
            final int dimensionPixelSize = context.getResources().getDimensionPixelSize(2131099670);
            MenuPopup menuPopup;
            // The threshold is checked only when a popup is built, so a display change affects the
            // variant only after the cached popup is cleared.
            if (min >= dimensionPixelSize) {
                menuPopup = new StandardMenuPopup(context, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            } else {
                menuPopup = new CascadingMenuPopup(this.popupStyleAttr, context, this.anchorView, this.menu, this.overflowOnly);
            }
            // Settings are copied once here; presenterCallback, forceShowIcon or gravity set later
            // do not reach this cached popup.
            menuPopup.setMenu(this.menu);
            menuPopup.setOnDismissListener(this.internalDismissListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setPresenterCallback(this.presenterCallback);
            menuPopup.setForceShowIcon(this.forceShowIcon);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        final MenuPopup popup = this.popup;
        // Having no popup yet counts as not showing.
        return popup != null && popup.isShowing();
    }

    /**
     * A shown popup is dismissed first; its dismissal comes back here through
     * internalDismissListener. Clearing the popup means the next getPopup() builds a fresh one with
     * the current settings. The external listener is then notified.
     */
    public void dismiss() {
        if (isShowing()) {
            this.popup.dismiss();
            return;
        }
        this.popup = null;
        final MenuPopupDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAtPosition(int horizontalOffset, final int verticalOffset, final boolean useOffsets, final boolean overlapAnchor) {
        final MenuPopup popup = this.getPopup();
        popup.setOverlapAnchor(overlapAnchor);
        // Offsets and epicenter are applied only when useOffsets is true. Otherwise the popup keeps its
        // default placement.
        if (useOffsets) {
            // Gravity is made absolute first, so START in a right-to-left layout counts as RIGHT.
            // For RIGHT the anchor width is subtracted; for example, offset 60 with a
            // 200-pixel-wide anchor becomes -140.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                horizontalOffset -= this.anchorView.getWidth();
            }
            popup.setHorizontalOffset(horizontalOffset);
            popup.setVerticalOffset(verticalOffset);
            // Half of a 48dp touch area around the requested position.
            final int halfTouchSize = (int)(48.0f * this.context.getResources().getDisplayMetrics().density / 2.0f);
            // With density 2.0, halfTouchSize = 48, so offsets (60, 200) give Rect(12, 152, 108, 248).
            popup.epicenterBounds = new Rect(horizontalOffset - halfTouchSize, verticalOffset - halfTouchSize, horizontalOffset + halfTouchSize, verticalOffset + halfTouchSize);
        }
        // Shown whether or not offsets were applied.
        popup.show();
    }
}
