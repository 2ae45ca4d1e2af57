// Stand-in for AppCompat's MenuBuilder.Callback as the toolbar uses it.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    void onPrepareMenu(MenuModel menu);

    boolean onMenuItemClicked(MenuModel menu, MenuItem item);
}
