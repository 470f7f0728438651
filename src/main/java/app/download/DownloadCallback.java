/*
 * Only onSuccess and onFailure must be implemented: onProgress does nothing by default, and
 * onError forwards to onFailure, so overriding onFailure covers both.
 */
package app.download;

/**
 * What a download reports to: progress, success once the file is in place, failure with its cause
 * (onError is the same report).
 */
public interface DownloadCallback {
    void onSuccess();

    void onFailure(Throwable e);

    /** Told after each chunk is written: the body's length (-1 if unknown) and the bytes so far. */
    default void onProgress(long total, long done) {
    }

    default void onError(Throwable e) {
        onFailure(e);
    }
}
