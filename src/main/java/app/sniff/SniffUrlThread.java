/*
 * Runs one of two background jobs, chosen by kind. Kind 0 appends every entry of a HashMap to a
 * fixed ping URL as query parameters, sends one request, and discards both the result and any
 * failure. Any other kind loops over a SniffState queue and sends an HTTPS request to each task's
 * host. It counts successes and attempts, reports a task after its tenth attempt, and rewrites the
 * task's JSON record in MMKV when the host already has one.
 */
package app.sniff;

import android.net.Uri;

import app.report.EventReporter;
import sniff.SniffState;
import sniff.SniffTask;
import app.user.StoreProvider;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SniffUrlThread extends Thread {

    public final int kind;

    public final Object target;

    /**
     * target must be a HashMap of String keys and values for kind 0 and a SniffState for any other
     * kind; a mismatch throws ClassCastException in run.
     */
    public SniffUrlThread(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps")
                        .buildUpon();
                HashMap params = (HashMap) this.target;
                for (String key : (Set<String>) params.keySet()) {
                    builder.appendQueryParameter(key, (String) params.get(key));
                }
                String url = builder.build().toString();
                try {
                    // Opening the connection does not send anything; the getResponseCode call
                    // below is what sends the request.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // The response code is read to complete the request; it is not checked.
                        connection.getResponseCode();
                    } finally {
                        connection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                } catch (IOException | RuntimeException e) {
                }
                return;
            }
            default: {
                SniffState state = (SniffState) this.target;
                // Thread.interrupted clears the flag as it reads it; the catch below sets the flag
                // again so that this check ends the loop.
                while (!Thread.interrupted()) {
                    synchronized (state.lock) {
                        // An empty queue parks the thread on state.lock; producers must notify
                        // that lock after enqueuing. The queue is checked under the lock, so a
                        // notify between the check and the wait is not lost.
                        if (state.queue.isEmpty()) {
                            try {
                                state.logger.log("SniffUrlThread wait");
                                state.lock.wait();
                            } catch (InterruptedException e) {
                                state.logger.logError(e);
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                    SniffTask task = (SniffTask) state.queue.poll();
                    // the queue may still be empty after an interrupted or spurious wake-up
                    if (task == null) {
                        continue;
                    }
                    try {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url("https://" + task.host);
                        Request request = requestBuilder.build();
                        OkHttpClient client = state.client;
                        // The call is synchronous, so this thread blocks until a response or a
                        // failure arrives.
                        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                        int code = response.code();
                        // Only the status code is used; closing the response releases the
                        // connection without reading the body.
                        response.close();
                        // Both 2xx and 3xx codes count as success: 302 does, 404 does not.
                        boolean successful = 200 <= code && code < 400;
                        if (successful) {
                            state.logger.log("response.isSuccessful()");
                            task.successes++;
                        } else {
                            state.logger.log("response fail");
                        }
                        // Attempts grow on every outcome, including a thrown exception, so each
                        // poll of a task counts exactly once.
                        task.attempts++;
                    } catch (Exception e) {
                        task.attempts++;
                        state.logger.logError(e);
                    } finally {
                        // a host is reported and marked done after ten attempts
                        if (task.attempts >= 10) {
                            EventReporter.report("sniff_url_result", task);
                            task.done = true;
                        }
                        // The record is rewritten only when MMKV is available and already holds a
                        // key for this host; otherwise the counters live only in memory.
                        MMKV mmkv = StoreProvider.mmkv();
                        if (mmkv != null && mmkv.containsKey(task.host)) {
                            MMKV store = StoreProvider.mmkv();
                            if (store != null) {
                                store.encode(task.host, new Gson().toJson(task));
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
