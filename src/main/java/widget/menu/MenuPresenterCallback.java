package widget.menu;

import menu.MenuModel;

/**
 * Receives close events and sub-menu open requests for a menu.
 */
public interface MenuPresenterCallback {
    void onCloseMenu(final MenuModel p0, final boolean p1);

    boolean onOpenSubMenu(final MenuModel p0);
}
