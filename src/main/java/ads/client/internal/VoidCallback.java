package ads.client.internal;

import android.os.IInterface;

/**
 * Binder interface with a single call, signal, that carries no arguments.
 */
public interface VoidCallback extends IInterface {
    void signal();
}
