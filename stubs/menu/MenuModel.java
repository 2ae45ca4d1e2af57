// Stand-in for AppCompat's MenuBuilder (androidx.appcompat.view.menu.MenuBuilder).
package menu;

import android.view.Menu;

import java.util.ArrayList;

import widget.menu.MenuPresenterCallback;

public abstract class MenuModel implements Menu {
    /**
     * Presenters are held directly; MenuBuilder keeps weak references and drops cleared ones while
     * closing.
     */
    public final ArrayList<MenuPresenterCallback> presenters = new ArrayList<>();
    public boolean isClosing;

    public MenuModel getRootMenu() {
        return this;
    }

    public final void close(boolean allMenusAreClosing) {
        if (isClosing) {
            return;
        }
        isClosing = true;
        for (MenuPresenterCallback presenter : presenters) {
            presenter.onCloseMenu(this, allMenusAreClosing);
        }
        isClosing = false;
    }
}
