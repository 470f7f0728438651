/*
 * Fans out new-intent and destroy notifications to the listeners held in two lists, in list order.
 * release runs the base release and then empties both lists, so later notifications reach no one.
 */
package app.lifecycle;

import app.component.ComponentBase;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerHub extends ComponentBase implements NewIntentListener, DestroyListener {

    public final ArrayList destroyListeners = new ArrayList();

    public final ArrayList intentListeners = new ArrayList();

    @Override // app.lifecycle.NewIntentListener
    public final void notifyNewIntent(Intent intent) {
        // Listeners must not add or remove entries in these lists during a notification, or the
        // ArrayList iterator throws ConcurrentModificationException.
        Iterator it = this.intentListeners.iterator();
        while (it.hasNext()) {
            ((NewIntentListener) it.next()).notifyNewIntent(intent);
        }
    }

    @Override // app.component.ComponentBase
    public final void release() {
        super.release();
        this.destroyListeners.clear();
        this.intentListeners.clear();
    }

    @Override // app.lifecycle.DestroyListener
    public final void notifyDestroy() {
        Iterator it = this.destroyListeners.iterator();
        while (it.hasNext()) {
            ((DestroyListener) it.next()).notifyDestroy();
        }
    }
}
