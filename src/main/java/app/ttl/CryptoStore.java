/*
 * Lazily creates one shared store and prepares a ".data" directory under the app's files path. It
 * empties matching files from that directory if it already exists, then records its absolute path
 * in cacheDir. hasChannelId looks for a marker file in that directory, so it returns false until
 * getInstance has set cacheDir. encode runs text through the Rc4Cipher and then Base64; decode
 * undoes Base64 and then runs the same cipher again. Both rely on the cipher's state being an int
 * array of length 256, which the constructor sets up.
 */
package app.ttl;

import app.io.FileFilter2;
import app.logging.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class CryptoStore
{
    public static final Logger logger;
    /**
     * Null until getInstance finishes its directory setup; while null or empty, hasChannelId
     * returns false without touching the file system.
     */
    public static String cacheDir;
    public static CryptoStore instance;
    public final Rc4Cipher cipher;
    public final byte[] key;

    static
    {
        logger = new Logger(CryptoStore.class.getName());
    }

    public CryptoStore()
    {
        cipher = new Rc4Cipher();
        // Rc4Cipher.crypt casts sBox to int[] and copies 256 entries from it, so this array must
        // be in place before encode or decode is called.
        cipher.sBox = new int[256];
        key = new byte[]{0, 0, 0, 0};
    }

    public static boolean hasChannelId()
    {
        boolean flag;
        if(UrlUtils.isEmpty(cacheDir))
        {
            flag = false;
        } else
        {
            flag = (new File(new StringBuilder().append(cacheDir).append("/channel_id.dct").toString())).exists();
        }
        return flag;
    }

    /**
     * Synchronized so concurrent first calls build only one instance. If the directory setup
     * throws, the exception is only logged. The instance stays assigned, so later calls return it
     * without retrying, and cacheDir may remain null.
     */
    public static synchronized CryptoStore getInstance()
    {
        if(instance == null)
        {
            instance = new CryptoStore();
            try
            {
                File file = new File(SystemUtil.getFilesPath(), ".data/");
                if(!file.exists())
                {
                    file.mkdir();
                } else
                {
                    // Clear out the files left in the existing data directory
                    File afile[] = file.listFiles(new FileFilter2(1));
                    // listFiles returns null when the path is not a readable directory, so the
                    // loop is skipped in that case.
                    if(afile != null)
                    {
                        for(File file1 : afile)
                        {
                            file1.delete();
                        }
                    }
                }
                cacheDir = file.getAbsolutePath();
            }
            catch(Exception exception)
            {
                logger.dump(exception);
            }
        }
        return instance;
    }

    // Encrypts the text and returns it Base64-encoded.
    public final String encode(String s)
    {
        // Text is turned into bytes with the platform default charset here, while decode reads its
        // input as UTF-8. An empty string yields an empty array, which skips Base64 and returns an
        // empty string.
        byte abyte0[] = cipher.crypt(s.getBytes());
        if(abyte0.length != 0)
        {
            // Works out the output size up front and rejects results that cannot fit in a Java
            // array. Only then is the array cast to int and allocated.
            long l = Base64Codec.encodedLength(abyte0, Base64Codec.LINE_SEPARATOR, 0);
            if(l > Integer.MAX_VALUE)
            {
                throw new IllegalArgumentException("Input array too big, the output array would be bigger (" + l
                        + ") than the specified maxium size of 2147483647");
            }
            // The codec's cursor and state fields are reset before the one-shot encode, so no
            // leftover state from construction affects the output.
            Base64Codec codec = new Base64Codec(0, Base64Codec.CHUNK_SEPARATOR);
            codec.buffer = null;
            codec.pos = 0;
            codec.readPos = 0;
            codec.linePos = 0;
            codec.modulus = 0;
            codec.eof = false;
            if(abyte0.length != 0)
            {
                int i = (int) Base64Codec.encodedLength(abyte0, codec.lineSeparator, codec.lineLength);
                byte abyte1[] = new byte[i];
                codec.buffer = abyte1;
                codec.pos = 0;
                codec.readPos = 0;
                codec.encode(abyte0.length, abyte0);
                codec.encode(-1, abyte0);
                // If the codec ended up writing into a different buffer, its output is copied back
                // into the preallocated array.
                if(codec.buffer != abyte1)
                {
                    codec.readResults(i, abyte1);
                }
                // Only the URL-safe table trims the result to the bytes actually written
                // (codec.pos). Any other table returns the full precomputed length.
                if(codec.encodeTable == Base64Codec.URL_SAFE_TABLE)
                {
                    int j = codec.pos;
                    if(j < i)
                    {
                        abyte0 = new byte[j];
                        System.arraycopy(abyte1, 0, abyte0, 0, j);
                    } else
                    {
                        abyte0 = abyte1;
                    }
                } else
                {
                    abyte0 = abyte1;
                }
            }
        }
        return new String(abyte0);
    }

    // Decodes the Base64 text and decrypts the result.
    public final String decode(String s)
    {
        // The line length given here does not matter for decoding. The per-call state is reset
        // below exactly as in encode.
        Base64Codec codec = new Base64Codec(76, Base64Codec.CHUNK_SEPARATOR);
        byte abyte0[];
        try
        {
            abyte0 = s.getBytes("UTF8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // UTF-8 is always available on the platform, so this wrap only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException(unsupportedencodingexception);
        }
        codec.buffer = null;
        codec.pos = 0;
        codec.readPos = 0;
        codec.linePos = 0;
        codec.modulus = 0;
        codec.eof = false;
        if(abyte0 != null && abyte0.length != 0)
        {
            // Three bytes per four input characters is the most that can come out. Padding lowers
            // the real count, which is why codec.pos is read afterwards. For example, 8 characters
            // ending in one "=" give a 6-byte buffer, but only 5 bytes are produced.
            codec.buffer = new byte[abyte0.length * 3 / 4];
            codec.pos = 0;
            codec.readPos = 0;
            codec.decode(abyte0.length, abyte0);
            codec.decode(-1, abyte0);
            int i = codec.pos;
            abyte0 = new byte[i];
            // Copies exactly codec.pos decoded bytes, so the cipher never sees unused buffer
            // space.
            codec.readResults(i, abyte0);
        }
        // Running crypt again with the same starting state cancels the XOR applied in encode,
        // which gives back the original bytes.
        byte abyte1[] = cipher.crypt(abyte0);
        return new String(abyte1);
    }

}
