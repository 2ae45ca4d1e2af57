// Stand-in for AppCompat's StandardMenuPopup.
package widget.menu;

import android.content.Context;
import android.view.View;

public class StandardMenuPopup extends MenuPopup {
    /**
     * Takes no menu, unlike AppCompat's constructor; setMenu supplies it.
     */
    public StandardMenuPopup(Context context, View anchorView, int popupStyleAttr, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, overflowOnly);
    }
}
