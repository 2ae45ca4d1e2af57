// Stand-in for AppCompat's SubMenuBuilder.
package menu;

import android.view.MenuItem;

public abstract class SubMenuImpl extends MenuModel {
    public MenuItem item;
    public MenuModel parentMenu;

    @Override
    public MenuModel getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
