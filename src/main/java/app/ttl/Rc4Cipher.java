/*
 * Serves two roles through its single untyped sBox field. create treats sBox as an Android Context
 * and builds a no-backup database helper. crypt treats sBox as an int array of 256 entries and
 * applies an RC4 keystream. Which role works depends on what the owner stored in sBox, and the
 * other role then fails with a ClassCastException.
 */
package app.ttl;

import app.db.HelperFactory;
import app.db.OpenHelper;
import app.db.callback.Callback;
import app.db.impl.Database;
import app.measurement.support.DatabaseConfig;

import android.content.Context;
import android.text.TextUtils;

public final class Rc4Cipher implements HelperFactory
{
	/**
	 * Must be a Context for create and an int[256] for crypt.
	 */
	public Object sBox;

    @Override
    public OpenHelper create(DatabaseConfig databaseconfig)
    {
        // Callback, context and name are checked in that order, and the first missing one throws
        // IllegalArgumentException.
        Callback callback = (Callback)databaseconfig.callback;
        if(callback == null)
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        Context context = (Context)sBox;
        if(context == null)
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        String name = (String)databaseconfig.name;
        if(TextUtils.isEmpty(name))
        {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        } else
        {
            // The rebuilt configuration always sets noBackup to true, whatever the incoming
            // configuration held.
            DatabaseConfig databaseconfig1 = new DatabaseConfig(context, name, callback, true);
            return new Database((Context)databaseconfig1.context, (String)databaseconfig1.name, (Callback)databaseconfig1.callback, databaseconfig1.noBackup);
        }
    }

    // RC4 keystream applied to a copy of the state, so every call starts from the same state.
    public byte[] crypt(byte[] in)
    {
        int x = 0;
        int y = 0;
        int length = in.length;
        byte[] out = new byte[length];
        int box[] = new int[256];
        // Copying keeps sBox unchanged, so every call uses the same keystream and crypt(crypt(x))
        // returns x. CryptoStore.decode depends on this to reverse encode.
        System.arraycopy((int[])sBox, 0, box, 0, 256);
        for(int i = 0; i < length;i++)
        {
            x = (x + 1) % 256;
            // The indices stay within 0 to 255 as long as the box entries are not negative.
            y = (y + box[x]) % 256;
            int j = box[y];
            box[y] = box[x];
            box[x] = j;
            // The cast keeps the low 8 bits of the XOR, and the output length always equals the
            // input length.
            out[i] = (byte)(box[(box[x] + box[y]) % 256] ^ in[i]);
        }
        return out;
    }
}
