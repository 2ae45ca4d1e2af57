package widget.menu;

/**
 * Receives close events and sub-menu open requests for a menu.
 */
public interface MenuPresenterCallback {
    void onCloseMenu(final MenuBuilder p0, final boolean p1);

    boolean onOpenSubMenu(final MenuBuilder p0);
}
