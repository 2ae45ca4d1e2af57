// Stand-in for AppCompat MenuPopupHelper's internal PopupWindow dismiss listener.
package widget.menu;

import android.widget.PopupWindow;

public class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper helper;

    public MenuPopupDismissListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        // Calls dismiss(), whereas AppCompat's internal listener calls the helper's onDismiss().
        helper.dismiss();
    }
}
