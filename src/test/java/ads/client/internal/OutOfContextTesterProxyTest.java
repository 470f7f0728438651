/*
 * Passes a runTest call from the proxy to a stub in the same process and captures what the stub
 * receives.
 */
package ads.client.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dynamic.BinderWrapper;
import dynamic.WrappedObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A test call sent through the proxy reaches the stub with its method name and both handles in order.
@RunWith(RobolectricTestRunner.class)
public class OutOfContextTesterProxyTest {
    /**
     * Slots for the method name and the two unwrapped objects, filled by the stub's override.
     */
    private final Object[] received = new Object[3];

    @Test
    public void runTestCrossesTheBinder() {
        OutOfContextTesterStub stub = new OutOfContextTesterStub("com.google.android.gms.ads.internal.client.IOutOfContextTester") {
            @Override
            public void runTest(String methodName, WrappedObject handshake, WrappedObject timeout) {
                received[0] = methodName;
                // Each handle arrives as a BinderWrapper; the wrapped object is pulled out for the
                // identity checks below.
                received[1] = ((BinderWrapper) handshake).wrapped;
                received[2] = ((BinderWrapper) timeout).wrapped;
            }
        };
        Object handshake = new Object();
        Object timeout = new Object();
        new OutOfContextTesterProxy(stub).runTest("interstitial", new BinderWrapper(handshake), new BinderWrapper(timeout));
        assertEquals("interstitial", received[0]);
        // assertSame demands the very objects passed in, so a copy or a swap of the two handles
        // fails.
        assertSame(handshake, received[1]);
        assertSame(timeout, received[2]);
    }
}
