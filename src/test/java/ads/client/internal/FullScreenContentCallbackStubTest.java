/*
 * Drives the stub as a binder caller would: each call writes the interface token and an optional
 * parcelled error, transacts a code, and records the listener callbacks in events for comparison.
 */
package ads.client.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzatl;
import java.util.ArrayList;
import java.util.List;
import mobileads.FullScreenContentListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The ads service reports full-screen events through the binder; each code reaches the app's listener.
@RunWith(RobolectricTestRunner.class)
public class FullScreenContentCallbackStubTest {
    /**
     * Listener output in call order; each test starts with an empty list, since JUnit builds a new
     * instance per test.
     */
    private final List<String> events = new ArrayList<>();
    private final FullScreenContentCallbackStub stub = new FullScreenContentCallbackStub(new FullScreenContentListener() {
        @Override
        public void onAdShowedFullScreenContent() {
            events.add("showed");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            events.add("failed " + error.getCode() + " " + error.getMessage());
        }
    });

    private boolean send(int code, zze error) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Written first, as a binder caller would, ahead of any error payload.
        data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
        if (error != null) {
            zzatl.zzd(data, error);
        }
        // Rewinds the parcel so the stub reads from the token rather than past the written data.
        data.setDataPosition(0);
        return stub.transact(code, data, reply, 0);
    }

    @Test
    public void codesBecomeListenerEvents() throws Exception {
        send(2, null);
        // Code 1 with error 3 yields failed 3 no fill; the error's third field, ads, does not
        // appear in the event text.
        send(1, new zze(3, "no fill", "ads"));
        assertEquals(List.of("showed", "failed 3 no fill"), events);
    }

    @Test
    public void unknownCodesAreNotHandled() throws Exception {
        // An unhandled code makes transact return false and leaves events empty.
        assertFalse(send(9, null));
        assertEquals(List.of(), events);
    }
}
