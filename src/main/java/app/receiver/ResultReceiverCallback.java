/*
 * Binder interface that receives a result code and Bundle; its descriptor replaces each '$' with
 * '.' at class load.
 */
package app.receiver;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultReceiverCallback extends IInterface {
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
    void onReceiveResult(int resultCode, Bundle data) throws RemoteException;
}
