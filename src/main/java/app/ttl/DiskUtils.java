/*
 * Reads the block size of external storage once and caches it in a static field, raising it to at
 * least 8192 bytes. If the read fails, the stack trace is logged and the floor value 8192 is used.
 */
package app.ttl;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import app.logging.Logger;

import java.io.File;

public abstract class DiskUtils
{
    public static final Logger logger;
    public static int blockSize;

    static
    {
        logger = new Logger(CryptoStore.class.getName());
        blockSize = 0;
    }

    public static int getBlockSize2()
    {
        // A cached value is always 8192 or more after the first call, so this branch runs only
        // once per process unless threads race into it together.
        if(blockSize <= 0)
        {
            int i;
            try
            {
                File file = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(file.getPath());
                i = statfs.getBlockSize();
            }
            catch(Exception exception)
            {
                String s = (new StringBuilder()).append("getDiskBlockSize").append(Log.getStackTraceString(exception)).toString();
                logger.dump(s);
                i = 0;
            }
            int j = i;
            blockSize = j;
            // Example: a reported 4096 becomes 8192, while 16384 is kept as is.
            if(blockSize < 8192)
                blockSize = 8192;
        }
        return blockSize;
    }
}
