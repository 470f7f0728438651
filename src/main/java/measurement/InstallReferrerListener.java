/*
 * Service connection that fills the SymbolTable it was given once the referrer service binds. It
 * wraps the binder in a proxy, marks the client connected with size 2, and reports setup code 0,
 * which starts the background fetch in ReferrerResult. A disconnect drops the proxy and sets size
 * back to 0.
 */
package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.overlay.SymbolTable;
import app.referrer.service.ReferrerServiceProxy;
import result.ReferrerResult;

/** Connection to the Play Store's install referrer service (kind 1): connected is state 2. */
public final class InstallReferrerListener implements ServiceConnection {
    public final int kind;
    public final SymbolTable client;
    public final ReferrerResult listener;

    public InstallReferrerListener(int kind, SymbolTable client, ReferrerResult listener) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.symbols = new ReferrerServiceProxy(service);
        // 2 means connected; onServiceDisconnected sets it back to 0.
        client.size = 2;
        ReferrerResult.onSetupFinished(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.symbols = null;
        client.size = 0;
    }
}
