/*
 * Robolectric tests for menu plumbing: popup helpers that choose a popup type by display size,
 * toolbar menu preparation, and PluginDispatcher used as a panel or presenter callback. Root and
 * Sub become real Menu implementations by forwarding every call to a RoboMenu. Host and Rec record
 * the callbacks they receive, so the tests can assert both the order and the arguments.
 */
package compat;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.*;
import actionmenu.ActionPresenter;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentMenuProvider;
import androidx.fragment.app.FragmentManager;
import app.dispatch.PluginDispatcher;
import java.util.ArrayList;
import java.util.List;
import menu.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.*;
import widget.menu.*;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * Every Menu method is a default that forwards to m(), so a class only has to supply m() to
     * behave as a working menu.
     */
    interface Del extends Menu {
        Menu m();
        default MenuItem add(CharSequence t) { return m().add(t); }
        default MenuItem add(int t) { return m().add(t); }
        default MenuItem add(int g, int i, int o, CharSequence t) { return m().add(g, i, o, t); }
        default MenuItem add(int g, int i, int o, int t) { return m().add(g, i, o, t); }
        default SubMenu addSubMenu(CharSequence t) { return m().addSubMenu(t); }
        default SubMenu addSubMenu(int t) { return m().addSubMenu(t); }
        default SubMenu addSubMenu(int g, int i, int o, CharSequence t) { return m().addSubMenu(g, i, o, t); }
        default SubMenu addSubMenu(int g, int i, int o, int t) { return m().addSubMenu(g, i, o, t); }
        default int addIntentOptions(int g, int i, int o, ComponentName c, Intent[] s, Intent n, int f, MenuItem[] r) { return m().addIntentOptions(g, i, o, c, s, n, f, r); }
        default void removeItem(int i) { m().removeItem(i); }
        default void removeGroup(int g) { m().removeGroup(g); }
        default void clear() { m().clear(); }
        default void setGroupCheckable(int g, boolean c, boolean e) { m().setGroupCheckable(g, c, e); }
        default void setGroupVisible(int g, boolean v) { m().setGroupVisible(g, v); }
        default void setGroupEnabled(int g, boolean e) { m().setGroupEnabled(g, e); }
        default boolean hasVisibleItems() { return m().hasVisibleItems(); }
        default MenuItem findItem(int i) { return m().findItem(i); }
        default int size() { return m().size(); }
        default MenuItem getItem(int i) { return m().getItem(i); }
        default void close() { m().close(); }
        default boolean performShortcut(int k, KeyEvent e, int f) { return m().performShortcut(k, e, f); }
        default boolean isShortcutKey(int k, KeyEvent e) { return m().isShortcutKey(k, e); }
        default boolean performIdentifierAction(int i, int f) { return m().performIdentifierAction(i, f); }
        default void setQwertyMode(boolean q) { m().setQwertyMode(q); }
    }

    /**
     * A MenuModel whose items live in its own RoboMenu, through Del.
     */
    static class Root extends MenuModel implements Del {
        final RoboMenu menu = new RoboMenu();
        public Menu m() { return menu; }
    }

    /**
     * A SubMenuImpl whose items live in its own RoboMenu; tests set its parent menu and item by
     * hand.
     */
    static class Sub extends SubMenuImpl implements Del {
        final RoboMenu menu = new RoboMenu();
        public Menu m() { return menu; }
    }

    /**
     * An activity that logs panel open and close callbacks together with their feature id.
     */
    public static class Host extends Activity {
        final List<String> log = new ArrayList<>();
        @Override public boolean onMenuOpened(int id, Menu m) { log.add("open" + id); return true; }
        @Override public void onPanelClosed(int id, Menu m) { log.add("closed" + id); }
    }

    /**
     * Logs each callback's arguments in call order; onOpenSubMenu always claims the submenu.
     */
    static class Rec implements MenuPresenterCallback {
        final List<Object> log = new ArrayList<>();
        public void onCloseMenu(MenuModel m, boolean all) { log.add(m); log.add(all); }
        public boolean onOpenSubMenu(MenuModel m) { log.add(m); return true; }
    }

    /**
     * Builds a helper over a one-item menu; its dismiss listener sets dismissed[0], so tests can
     * see that dismissal reached the listener.
     */
    private MenuPopupHelper helper(Activity a, View anchor, boolean[] dismissed) {
        Root menu = new Root();
        menu.add("Copy");
        MenuPopupHelper h = new MenuPopupHelper(0, a, anchor, menu, false);
        h.dismissListener = new MenuPopupDismissListener(h) {
            @Override public void onDismiss() { dismissed[0] = true; }
        };
        return h;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void j04_menuPopupShowsAtEpicenterAndDismisses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(a);
        a.setContentView(anchor);
        boolean[] dismissed = {false};
        MenuPopupHelper h = helper(a, anchor, dismissed);
        // At xhdpi the default display gets a CascadingMenuPopup. Its epicenter is a 96 px square
        // centred on the touch point: 60 - 48 = 12, 200 - 48 = 152, 60 + 48 = 108 and 200 + 48 =
        // 248.
        h.showAtPosition(60, 200, true, false);
        assertTrue(h.popup instanceof CascadingMenuPopup);
        assertEquals(new Rect(12, 152, 108, 248), h.popup.epicenterBounds);
        assertTrue(h.isShowing());
        // Dismissing the popup itself clears the helper's popup reference and runs the listener.
        h.popup.dismiss();
        assertNull(h.popup);
        assertTrue(dismissed[0]);
        h.showAtPosition(60, 200, true, false);
        MenuPopup shown = h.popup;
        // Dismissing through the helper closes the popup that was shown and clears the reference.
        h.dismiss();
        assertFalse(shown.isShowing());
        assertNull(h.popup);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void largeDisplayGetsStandardPopupAndRightGravityShiftsByAnchorWidth() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(a);
        a.setContentView(anchor);
        anchor.layout(0, 0, 40, 10);
        MenuPopupHelper h = helper(a, anchor, new boolean[1]);
        h.gravity = Gravity.RIGHT;
        h.showAtPosition(100, 0, true, false);
        assertTrue(h.popup instanceof StandardMenuPopup);
        assertEquals(60, h.popup.horizontalOffset);
    }

    @Test
    public void j24_toolbarPrepareRefreshesContributorsAndForwards() {
        // Preparing the menu first runs the fragment providers' prepare hooks once, then passes
        // the same menu to the toolbar's menu builder callback.
        Toolbar toolbar = new Toolbar();
        FragmentManager fragments = new FragmentManager();
        int[] prepared = {0};
        fragments.prepareHooks.add(() -> prepared[0]++);
        toolbar.menuHostHelper.menuProviders.add(new FragmentMenuProvider(fragments));
        MenuModel[] seen = {null};
        toolbar.menuBuilderCallback = new MenuCallback() {
            public void onPrepareMenu(MenuModel m) { seen[0] = m; }
            public boolean onMenuItemClicked(MenuModel m, MenuItem i) { return true; }
        };
        PluginDispatcher callback = new PluginDispatcher(toolbar, 0);
        Root menu = new Root();
        callback.onPrepareMenu(menu);
        assertEquals(1, prepared[0]);
        assertSame(menu, seen[0]);
        // The dispatcher returns false for the click even though the toolbar's callback would
        // return true.
        assertFalse(callback.onMenuItemClicked(menu, new RoboMenuItem()));
    }

    @Test
    public void j25_panelAndSubmenuOpenAndClose() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CompatDelegate delegate = new CompatDelegate();
        delegate.window = host.getWindow();
        delegate.hasActionBar = true;
        Root root = new Root();
        Sub sub = new Sub();
        sub.parentMenu = root;
        sub.item = new RoboMenuItem();
        PanelState panel = new PanelState();
        panel.menu = root;
        panel.isOpen = true;
        delegate.panels = new PanelState[]{panel};
        // Kind 23 wraps the compat delegate. The three calls together produce one open callback
        // with feature 108 and two closes with feature 0, and they leave the panel marked closed.
        PluginDispatcher d = new PluginDispatcher(delegate, 23);
        assertTrue(d.onOpenSubMenu(root));
        assertTrue(d.onOpenSubMenu(sub));
        d.onCloseMenu(sub, false);
        assertEquals(List.of("open108", "closed0", "closed0"), host.log);
        assertFalse(panel.isOpen);

        // As a presenter callback, opening the presenter's own root menu returns false, while a
        // submenu is passed to cb and accepted.
        ActionPresenter presenter = new ActionPresenter();
        presenter.menu = root;
        Rec cb = new Rec();
        Rec rootPresenter = new Rec();
        presenter.callback = cb;
        root.presenters.add(rootPresenter);
        PluginDispatcher p = new PluginDispatcher(presenter, 0);
        assertFalse(p.onOpenSubMenu(root));
        assertTrue(p.onOpenSubMenu(sub));
        // Closing a submenu with all=true closes the root menu for its presenters with all=false,
        // while cb receives the submenu and the original flag.
        p.onCloseMenu(sub, true);
        assertEquals(List.of(root, false), rootPresenter.log);
        assertEquals(List.of(sub, sub, true), cb.log);
    }
}
