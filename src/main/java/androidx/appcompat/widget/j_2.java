/*
 * Mutable presenter state with no behaviour; its three public fields start as null, null and zero.
 */
package androidx.appcompat.widget;

import android.view.Menu;
import androidx.appcompat.view.menu.MenuPresenter;

/** An action menu's presenter state: its menu w, the callback y and the open submenu's item id T. */
public class j_2 {
    public Menu w;
    public MenuPresenter.Callback y;
    public int T;
}
