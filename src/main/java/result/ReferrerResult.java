/*
 * Reports install referrer setup. Every code is logged. On code 0 with a client present, a thread
 * named install_referrer fetches the details into ReferrerStore.referrerInfo and then disconnects
 * the client.
 */
package result;

import app.logging.Logger;
import referrer.ReferrerStore;

/**
 * Outcome of the install referrer setup (kind 17). Code 0 means connected: the referrer details
 * are fetched once in the background into ReferrerStore and the connection is closed.
 */
public final class ReferrerResult {
    public static final Logger logger = new Logger(ReferrerResult.class.getName());
    public final int kind;

    public ReferrerResult(int kind) {
        this.kind = kind;
    }

    public static void onSetupFinished(int code) {
        logger.trace("install referrer setup: " + code);
        // Failure codes and a missing client stop here after the log line, and no fetch is tried.
        if (code != 0 || ReferrerStore.client == null) {
            return;
        }
        // A separate thread, so the caller is not held while fetchPackageInfo runs.
        new Thread(() -> {
            try {
                ReferrerStore.referrerInfo = ReferrerStore.client.fetchPackageInfo();
            } catch (Exception e) {
                // On failure, referrerInfo keeps whatever value it had.
                logger.error(e, "fetch install referrer");
            } finally {
                // Runs after success and after failure, so the connection is always closed once
                // the fetch ends.
                ReferrerStore.client.disconnect();
            }
        }, "install_referrer").start();
    }
}
