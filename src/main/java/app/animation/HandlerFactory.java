/*
 * Supplies one of three objects chosen by kind: a Handler on a freshly started worker thread, a
 * FrameDecoderFactory, or a ResultPool.
 */
package app.animation;

import app.decoder.FrameDecoderFactory;
import app.function.Supplier;
import app.pool.ResultPool;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerFactory implements Supplier {
    public final int kind;

    public HandlerFactory(int kind) {
        this.kind = kind;
    }

    @Override // app.function.Supplier
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each call with kind 0 starts a new thread; start must come first, because
                // getLooper returns null for a thread that is not alive.
                HandlerThread handlerThread = new HandlerThread("FrescoAnimationWorker");
                handlerThread.start();
                return new Handler(handlerThread.getLooper());
            case 1:
                return new FrameDecoderFactory();
            // Every kind other than 0 and 1 lands here.
            default:
                return new ResultPool(12);
        }
    }
}
