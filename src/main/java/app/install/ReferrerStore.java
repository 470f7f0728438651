package app.install;

import app.referrer.InstallReferrerInfo;

/** The install referrer details once fetched; read by every statistics report. */
public abstract class ReferrerStore {
    public static volatile InstallReferrerInfo referrerInfo;
}
