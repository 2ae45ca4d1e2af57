/*
 * Two-method callback that MenuPopupHelper passes to every popup it builds.
 */
package widget.menu;

import menu.MenuModel;

public interface MenuPresenterCallback {
    void onCloseMenu(final MenuModel menu, final boolean allMenusAreClosing);

    boolean onOpenSubMenu(final MenuModel subMenu);
}
