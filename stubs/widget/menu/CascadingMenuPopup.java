// Stand-in for AppCompat's CascadingMenuPopup.
package widget.menu;

import android.content.Context;
import android.view.View;

import menu.MenuModel;

/**
 * Submenus never cascade here, unlike in AppCompat.
 */
public class CascadingMenuPopup extends MenuPopup {
    public CascadingMenuPopup(int popupStyleAttr, Context context, View anchorView, MenuModel menu, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, overflowOnly);
        this.menu = menu;
    }
}
