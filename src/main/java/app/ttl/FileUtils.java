/*
 * Groups small file helpers: a close routine that logs failures instead of throwing, an append
 * that writes through memory-mapped regions, and a recursive search by file-name suffix. writeFile
 * always releases its file and channel through closeQuietly in its finally block.
 */
package app.ttl;

import app.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public abstract class FileUtils
{
    public static final Logger logger;

    static
    {
        logger = new Logger(FileUtils.class.getName());
    }

    /**
     * Either argument may be null. IOExceptions are logged instead of thrown, so a finally block
     * that calls this is not interrupted.
     */
    public static void closeQuietly(RandomAccessFile randomaccessfile, FileChannel filechannel)
    {
        if(randomaccessfile != null)
            try
            {
                randomaccessfile.close();
            }
            catch(IOException ioexception1)
            {
                logger.dump(ioexception1);
            }
        if(filechannel != null)
            try
            {
                if(filechannel.isOpen())
                    filechannel.force(true);
                filechannel.close();
            }
            catch(IOException ioexception)
            {
                logger.dump(ioexception);
            }
    }

    // Appends the content to the end of the file through memory-mapped chunks of at most 1 MB.
    public static boolean writeFile(String s, String s1)
    {
        boolean flag;
        if(UrlUtils.isEmpty(s))
        {
            logger.dump("writeByChannel error, file name empty");
            flag = false;
        } else
        {
            logger.trace("writeByChannel path: " + s);
            int i;
            long l;
            File file;
            // Size is measured in bytes of the platform default charset, not in characters. Null
            // or empty content gives 0 and makes the method return false without opening the file.
            if(UrlUtils.isEmpty(s1))
                i = 0;
            else
                i = s1.getBytes().length;
            logger.trace("content size: " + i);
            if(i == 0)
            {
                flag = false;
            } else
            {
                file = new File(s);
                // The current length is the offset where the new bytes start, so existing content
                // is kept.
                if(file.exists())
                    l = file.length();
                else
                    l = 0L;
                RandomAccessFile randomaccessfile = null;
                FileChannel filechannel = null;
                try
                {
                    randomaccessfile = new RandomAccessFile(file, "rw");
                    // The file is lengthened first so every mapped region lies inside it. For
                    // example, 100 existing bytes plus 50 new ones give a length of 150, and
                    // offsets 100 to 149 are mapped.
                    randomaccessfile.setLength((long)i + l);
                    randomaccessfile.seek(0L);
                    filechannel = randomaccessfile.getChannel();
                    byte abyte0[] = s1.getBytes();
                    int k;
                    for(int j = 0; j < i; j += k)
                    {
                        // Chunks are capped at 0x100000 bytes (1 MiB). For example, 2621440 bytes
                        // are written as 1048576, 1048576 and then 524288.
                        k = Math.min(i - j, 0x100000);
                        // The file offset is the existing length plus j, computed as a long. The
                        // matching slice of the content array is copied into the mapped buffer.
                        filechannel.map(FileChannel.MapMode.READ_WRITE, j + l, k).put(abyte0, j, k);
                    }
                    flag = true;
                }
                catch(Exception exception)
                {
                    logger.dump(exception);
                    flag = false;
                }
                finally
                {
                    closeQuietly(randomaccessfile, filechannel);
                }
            }
        }
        return flag;
    }

    // Paths of the files under the folder, subfolders included, whose names end with the suffix.
    public static java.util.List<String> getFileListBySuffix(String folder, String suffix)
    {
        java.util.ArrayList<String> paths = new java.util.ArrayList<String>();
        // A null folder, or a path that cannot be listed, gives an empty list. The order of the
        // results follows listFiles order, which is not sorted.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if(files != null)
        {
            for(File file : files)
            {
                if(file.isDirectory())
                    paths.addAll(getFileListBySuffix(file.getPath(), suffix));
                else if(file.getName().endsWith(suffix))
                    paths.add(file.getPath());
            }
        }
        return paths;
    }
}
