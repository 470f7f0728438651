/*
 * Builds InstallationIdStore around a FirebaseApp made from a given app id and sender id, then
 * checks two readings. appId comes from the sender id when one is given and otherwise from the app
 * id's second colon field; 1:123:android gives null. The id is derived from a public key written
 * into the legacy shared preferences.
 */
package installations.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;
import org.robolectric.RuntimeEnvironment;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The old instance id is read back from the legacy store: the project number, and the id made from the stored public key.
@RunWith(RobolectricTestRunner.class)
public class InstallationIdStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private InstallationIdStore store(String appId, String senderId) {
        return new InstallationIdStore(new FirebaseApp(context, new FirebaseOptions(appId, senderId, null)));
    }

    @Test
    public void projectNumberComesFromTheSenderIdOrTheAppId() {
        assertEquals("42", store("1:123:android:abc", "42").appId);
        assertEquals("123", store("1:123:android:abc", null).appId);
        assertNull(store("1:123:android", null).appId);
    }

    @Test
    public void idIsMadeFromTheStoredPublicKey() throws Exception {
        // A new RSA key is generated on each run, so the expected id is computed from it rather
        // than fixed.
        byte[] key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        // commit writes synchronously, so the key is stored before the store reads it.
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|S||P|", Base64.encodeToString(key, Base64.URL_SAFE)).commit();
        // Expected id: the SHA-1 of the encoded key, with the first byte's high nibble forced to 7
        // and the low nibble kept (for example 0xA3 becomes 0x73). Its first 8 bytes are then
        // written as URL-safe Base64 without padding or wrapping.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(key);
        digest[0] = (byte) (0x70 + (digest[0] & 0x0F));
        String id = store("1:123:android:abc", null).getFirebaseIdFromPublicKey();
        assertEquals(Base64.encodeToString(digest, 0, 8, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), id);
        // 8 bytes are 64 bits, and unpadded Base64 needs ceil(64/6) = 11 characters for them.
        assertEquals(11, id.length());
    }
}
