// Stand-in for AppCompat's Toolbar: its action menu view, menu host helper and menu callback.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import actionmenu.ActionPresenter;
import menu.MenuCallback;

public class Toolbar {
    public final ActionMenuView Q = new ActionMenuView();
    public final MenuHostHelper z0 = new MenuHostHelper();
    public MenuCallback H0;

    public static class ActionMenuView {
        public ActionPresenter m0;
    }

    public static class MenuHostHelper {
        public final CopyOnWriteArrayList b = new CopyOnWriteArrayList();
    }
}
