/*
 * Binder stub that forwards each incoming send to a wrapped ResultReceiver without changing
 * anything.
 */
package app.receiver;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends IResultReceiver.Stub {
    public final ResultReceiver receiver;

    public ResultReceiverStub(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void send(int resultCode, Bundle resultData) {
        // Passes the result code and data straight through, so any exception the receiver throws
        // reaches the Binder caller.
        ResultReceiver receiver = this.receiver;
        receiver.send(resultCode, resultData);
    }
}
