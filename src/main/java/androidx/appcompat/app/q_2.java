/*
 * The window, context and sub-decor are fixed at construction, while the panel and action-mode
 * state sits in public mutable fields that other code sets. The three methods deal with closing
 * menus. k marks a panel closed and drops its menu only when every menu is closing. i reports a
 * closed panel's menu to the window callback, and j closes a given menu directly.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The window state an AppCompat activity's decor works with: its window and context, the open
 * menu panels, the action-mode bar J with its status guard Q inside the sub-decor O.
 */
public class q_2 {
    public final Context x;
    public final Window y;
    public final ViewGroup O;
    /** Whether the window has an action bar. */
    public boolean T;
    /** Whether the window has been destroyed. */
    public boolean f0;
    /** Whether the action mode overlays the content, so the status guard leaves the top inset. */
    public boolean V;
    public p_2[] Z;
    public View J;
    public View Q;
    public Rect q0;
    public Rect r0;

    public q_2(Context context, Window window, ViewGroup subDecor) {
        x = context;
        y = window;
        O = subDecor;
    }

    /** Tells the window callback that the panel of featureId closed. */
    public void i(int featureId, p_2 panel, Menu menu) {
        Window.Callback callback = y.getCallback();
        // An explicit menu takes precedence, otherwise the panel's own menu is used; with neither,
        // there is nothing to report.
        Menu closed = menu != null ? menu : panel != null ? panel.h : null;
        // Checking f0 keeps the window callback from being reached once the window has been
        // destroyed.
        if (!f0 && callback != null && closed != null) {
            callback.onPanelClosed(featureId, closed);
        }
    }

    /** Closes panel; its menu is dropped when allMenusAreClosing. */
    public void k(p_2 panel, boolean allMenusAreClosing) {
        panel.isOpen = false;
        if (allMenusAreClosing) {
            panel.h = null;
        }
    }

    /** Closes the action menu that shows menu. */
    public void j(Menu menu) {
        menu.close();
    }
}
