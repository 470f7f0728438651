/*
 * Mutable per-panel state: the feature id is fixed at construction, while the menu and the open
 * flag change later.
 */
package androidx.appcompat.app;

import android.view.Menu;

/** One menu panel of a window: its feature id a and the menu h it shows. */
public final class p_2 {
    public final int a;
    public Menu h;
    public boolean isOpen;

    public p_2(int featureId) {
        a = featureId;
    }
}
