// Stand-in for com.accelerator.ToolKit, the maker's native SDK: the API signing key, the AES key
// wrap and query/reply encryption of the API protocol, the device id and the MMKV crypt key.
// The keys are this stand-in's own and the stub server (stubs/server) shares them through Scheme.
package com.accelerator;

import android.content.Context;
import holder.ContextHolder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ToolKit {
    private static ToolKit instance;
    public ContextHolder contextHolder;
    private final Context context;

    private ToolKit(Context context) {
        this.context = context;
    }

    public static synchronized ToolKit getInstance(Context context) {
        if (instance == null) instance = new ToolKit(context);
        return instance;
    }

    /** The device id: the given hash keyed with the SDK's own key. */
    public String process(String value) {
        return Scheme.hmac(value).substring(0, 32);
    }

    public String getSignKey() {
        return Scheme.SIGN_KEY;
    }

    public String encryptKey(String aesKey) {
        return Scheme.wrap(aesKey);
    }

    /** The unwrapped key, or a JSON error report when it can't be unwrapped. */
    public String decryptKey(String wrapped) {
        try {
            return Scheme.unwrap(wrapped);
        } catch (Exception e) {
            return "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
    }

    public String encrypt(String text, String key) {
        return Scheme.encrypt(text, key);
    }

    /** The plain text, or null when the text doesn't decrypt with this key. */
    public String decrypt(String text, String key) {
        try {
            return Scheme.decrypt(text, key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The toolkit id, used as the MMKV crypt key: derived from the package name. */
    public String getToolkitId() {
        Context c = context != null ? context : contextHolder != null ? contextHolder.context : null;
        return Scheme.hmac(c == null ? "" : c.getPackageName()).substring(0, 16);
    }

    /** The API protocol's keys and ciphers, shared with the stub server. */
    public static final class Scheme {
        public static final String SIGN_KEY = "stub-sign-key-5f1c0a7e";
        private static final byte[] WRAP_KEY = "stub-wrap-key-9d42b6e3".substring(0, 16).getBytes(StandardCharsets.UTF_8);

        /** A request key wrapped with the shared key: Base64 of AES/ECB. */
        public static String wrap(String key) {
            return b64(run("AES/ECB/PKCS5Padding", Cipher.ENCRYPT_MODE, WRAP_KEY, null, bytes(key)));
        }

        public static String unwrap(String wrapped) {
            return new String(run("AES/ECB/PKCS5Padding", Cipher.DECRYPT_MODE, WRAP_KEY, null,
                    Base64.getMimeDecoder().decode(wrapped)), StandardCharsets.UTF_8);
        }

        /** Base64 of a random IV followed by AES/CBC of the text, keyed with the request key. */
        public static String encrypt(String text, String key) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = run("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, aesKey(key), iv, bytes(text));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return b64(out);
        }

        public static String decrypt(String text, String key) {
            byte[] data = Base64.getMimeDecoder().decode(text.trim());
            byte[] iv = Arrays.copyOf(data, 16);
            return new String(run("AES/CBC/PKCS5Padding", Cipher.DECRYPT_MODE, aesKey(key), iv,
                    Arrays.copyOfRange(data, 16, data.length)), StandardCharsets.UTF_8);
        }

        static String hmac(String value) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(bytes(SIGN_KEY), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(bytes(value))) hex.append(String.format("%02x", b));
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] aesKey(String key) {
            return Arrays.copyOf(bytes(key), bytes(key).length >= 32 ? 32 : 16);
        }

        private static byte[] run(String algorithm, int mode, byte[] key, byte[] iv, byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance(algorithm);
                SecretKeySpec spec = new SecretKeySpec(key, "AES");
                if (iv == null) cipher.init(mode, spec); else cipher.init(mode, spec, new IvParameterSpec(iv));
                return cipher.doFinal(data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] bytes(String s) {
            return s.getBytes(StandardCharsets.UTF_8);
        }

        private static String b64(byte[] b) {
            return Base64.getEncoder().encodeToString(b);
        }
    }
}
