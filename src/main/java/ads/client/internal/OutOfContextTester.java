/*
 * Binder interface for running a named test with two wrapped objects, a handshake and a timeout.
 */
package ads.client.internal;

import android.os.IInterface;

import dynamic.WrappedObject;

public interface OutOfContextTester extends IInterface {

    void runTest(String methodName,  WrappedObject handshake,  WrappedObject timeout);
}
