// Stand-in for AppCompat's ActionMenuPresenter.
package actionmenu;

import menu.MenuModel;
import widget.menu.MenuPopupHelper;
import widget.menu.MenuPresenterCallback;

public class ActionPresenter {
    public MenuPresenterCallback callback;
    public MenuModel menu;
    public MenuPopupHelper overflowPopup;

    public boolean isOverflowShowing() {
        // Only the popup is checked here, while AppCompat's ActionMenuPresenter also reports an
        // overflow open that is posted but not yet run as showing.
        return overflowPopup != null && overflowPopup.isShowing();
    }
}
