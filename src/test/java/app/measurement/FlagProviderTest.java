/*
 * Installs a capturing handler in RxJava's global plugins and passes an error to FlagProvider's
 * call. It then checks that the very same instance arrived.
 */
package app.measurement;

import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

// The error hook hands each reported error to RxJava's installed error handler.
public class FlagProviderTest {
    @Test
    public void reportedErrorReachesTheHandler() {
        AtomicReference<Throwable> seen = new AtomicReference<>();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                seen.set(e);
            }
        });
        try {
            Throwable error = new IllegalStateException("x");
            new FlagProvider(15).call(error);
            assertSame(error, seen.get());
        } finally {
            // RxJava 1 throws if a second error handler is registered, so the reset here lets
            // other tests register their own.
            RxJavaPlugins.getInstance().reset();
        }
    }
}
