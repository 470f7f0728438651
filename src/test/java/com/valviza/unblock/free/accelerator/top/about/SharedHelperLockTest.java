/*
 * Runs two checks on SharedHelper under Robolectric at SDK 35. The first locks a temp file through
 * two helpers built on the same path. The second hands onResponse a hand-built OkHttp response
 * whose X-ENC header is G and whose body is the first half of a zlib stream.
 */
package com.valviza.unblock.free.accelerator.top.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.zip.Deflater;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The cache writers' file lock: a missing file is never locked, and a held lock keeps a second holder out until it is unlocked.
// The reply callback: a compressed body cut short is reported as a failure.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedHelperLockTest {
    @Test
    public void oneHolderAtATime() throws Exception {
        File file = File.createTempFile("stat", ".cache");
        // The path with .missing appended does not exist, so lock fails before any second holder
        // is involved.
        assertFalse(new SharedHelper(new File(file.getPath() + ".missing")).lock());

        SharedHelper first = new SharedHelper(file);
        SharedHelper second = new SharedHelper(file);
        assertTrue(first.lock());
        assertFalse(second.lock());
        // Unlocking releases the file, so the second helper, refused a moment earlier, now gets
        // the lock.
        first.unlock();
        assertTrue(second.lock());
        second.unlock();
    }

    @Test
    public void aTruncatedCompressedReplyFails() throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput("{\"retCode\":1000,\"retMsg\":\"success\"}".getBytes());
        deflater.finish();
        byte[] packed = new byte[256];
        // deflate fills packed and returns the compressed length. Keeping half of it, for example
        // 20 of 40 bytes, leaves a stream without its end, so inflating it cannot complete.
        packed = Arrays.copyOf(packed, deflater.deflate(packed) / 2);
        Request request = new Request.Builder().url("https://api1.example.com/").build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("X-ENC", "G").body(ResponseBody.create(packed, null)).build();
        String[] text = {null};
        SharedHelper helper = new SharedHelper(null, "https://api1.example.com/", (A2.ResponseDelegate) (code, t, error, info) -> text[0] = t);
        // onResponse runs on its own daemon thread with a five-second join, so a read that blocks
        // cannot hang the test run. The Call passed in is newly built and never executed. An empty
        // text afterward is how the delegate reports the failure.
        Thread reply = new Thread(() -> helper.onResponse(new OkHttpClient().newCall(request), response));
        reply.setDaemon(true);
        reply.start();
        reply.join(5000);
        assertEquals("", text[0]);
    }
}
