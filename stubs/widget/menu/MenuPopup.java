// Stand-in for AppCompat's MenuPopup: lists the menu's item titles in a PopupWindow at the anchor.
package widget.menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import menu.MenuModel;

public abstract class MenuPopup {
    public final Context context;
    public final int popupStyleAttr;
    public final boolean overflowOnly;
    public View anchorView;
    public MenuModel menu;
    public PopupWindow.OnDismissListener onDismissListener;
    public MenuPresenterCallback presenterCallback;
    public boolean forceShowIcon;
    public int gravity;
    public boolean overlapAnchor;
    public int horizontalOffset;
    public int verticalOffset;
    public Rect epicenterBounds;
    public PopupWindow window;

    protected MenuPopup(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupStyleAttr = popupStyleAttr;
        this.overflowOnly = overflowOnly;
    }

    public void setMenu(MenuModel menu) {
        this.menu = menu;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setPresenterCallback(MenuPresenterCallback callback) {
        this.presenterCallback = callback;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
        this.overlapAnchor = overlapAnchor;
    }

    public void setHorizontalOffset(int x) {
        this.horizontalOffset = x;
    }

    public void setVerticalOffset(int y) {
        this.verticalOffset = y;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /**
     * Unlike AppCompat, every item's title is listed without icons, and item visibility,
     * overflowOnly, forceShowIcon and popupStyleAttr are ignored.
     */
    public void show() {
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle());
        }
        ListView list = new ListView(context);
        // No item click listener is set, so tapping a row performs no menu action, unlike
        // AppCompat.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOverlapAnchor(overlapAnchor);
        window.setEpicenterBounds(epicenterBounds);
        window.setOnDismissListener(() -> {
            if (presenterCallback != null) {
                presenterCallback.onCloseMenu(menu, true);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        window.showAsDropDown(anchorView, horizontalOffset, verticalOffset, gravity);
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }
}
