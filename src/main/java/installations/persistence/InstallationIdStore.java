/*
 * Reads installation data from the com.google.android.gms.appid preferences file: either a stored
 * id, or an id derived from a stored RSA public key. The constructor also works out appId from the
 * FirebaseApp options. Both readers lock on the preferences object, so their reads do not overlap.
 */
package installations.persistence;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import com.google.firebase.FirebaseApp;

public final class InstallationIdStore {
    public static final String[] SUFFIXES = {"*", "FCM", "GCM", ""};
    public final String appId;
    public final SharedPreferences prefs;

    public InstallationIdStore(FirebaseApp firebaseApp) {
        firebaseApp.checkNotDeleted();
        this.prefs = firebaseApp.applicationContext.getSharedPreferences("com.google.android.gms.appid", 0);
        firebaseApp.checkNotDeleted();
        String senderId = firebaseApp.options.gcmSenderId;
        if (senderId != null) {
            this.appId = senderId;
            return;
        }
        // Without a sender id, an application id of the form 1:<number>:... or 2:<number>:...
        // yields its number part; for example, 1:1234:android:abcd gives 1234. A wrong part count
        // or an empty number gives null, and any other id is used as is. applicationId must not be
        // null here.
        firebaseApp.checkNotDeleted();
        String applicationId = firebaseApp.options.applicationId;
        if (applicationId.startsWith("1:") || applicationId.startsWith("2:")) {
            String[] parts = applicationId.split(":");
            if (parts.length != 4) {
                applicationId = null;
            } else {
                String projectNumber = parts[1];
                applicationId = projectNumber.isEmpty() ? null : projectNumber;
            }
        }
        this.appId = applicationId;
    }

    public final String getStoredId() {
        String string;
        synchronized (this.prefs) {
            string = this.prefs.getString("|S|id", null);
        }
        return string;
    }

    public final String getFirebaseIdFromPublicKey() {
        synchronized (this.prefs) {
            String string = this.prefs.getString("|S||P|", null);
            Key publicKey = null;
            if (string == null) {
                return null;
            }
            try {
                // Flag 8 is Base64.URL_SAFE. A bad string or key spec leaves publicKey null, which
                // makes the method return null below.
                byte[] blob = Base64.decode(string, 8);
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(blob));
            } catch (IllegalArgumentException | InvalidKeySpecException | NoSuchAlgorithmException e) {
                e.toString();
            }
            if (publicKey == null) {
                return null;
            }
            byte[] encoded = publicKey.getEncoded();
            try {
                byte[] digest = MessageDigest.getInstance("SHA1").digest(encoded);
                // Replace the high nibble of the first byte with 0x7.
                digest[0] = (byte) ((digest[0] & 15) + 112);
                // Flags 11 are URL_SAFE, NO_WRAP and NO_PADDING, so the first 8 digest bytes (64
                // bits) encode to exactly 11 characters. For example, a first byte of 0xA3 becomes
                // 0x73 before encoding.
                return Base64.encodeToString(digest, 0, 8, 11);
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    }
}
