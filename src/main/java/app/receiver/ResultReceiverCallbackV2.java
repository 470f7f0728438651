/*
 * Binder interface with one no-argument signal; its descriptor swaps each '$' for '.'.
 */
package app.receiver;

import android.os.IInterface;

public interface ResultReceiverCallbackV2 extends IInterface {
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver2".replace('$', '.');
    void signal();
}
