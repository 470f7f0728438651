/*
 * Static holders for the referrer client and the fetched details, shared by the setup code and the
 * reports.
 */
package referrer;

import app.overlay.SymbolTable;
import app.referrer.InstallReferrerInfo;

/** The install referrer client and, once fetched, the referrer details every statistics report carries. */
public abstract class ReferrerStore {
    public static SymbolTable client;
    /**
     * Volatile: written on the fetch thread and read by reports on other threads.
     */
    public static volatile InstallReferrerInfo referrerInfo;
}
