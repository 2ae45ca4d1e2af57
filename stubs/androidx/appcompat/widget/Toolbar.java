// Stand-in for AppCompat's Toolbar: its action menu view, menu host helper and menu callback.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import actionmenu.ActionPresenter;
import menu.MenuCallback;

/**
 * A plain class here, not a View as AppCompat's Toolbar is.
 */
public class Toolbar {
    public final ActionMenuView menuView = new ActionMenuView();
    public final MenuHostHelper menuHostHelper = new MenuHostHelper();
    public MenuCallback menuBuilderCallback;

    public static class ActionMenuView {
        public ActionPresenter presenter;
    }

    public static class MenuHostHelper {
        public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }
}
