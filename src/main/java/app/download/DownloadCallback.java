package app.download;

/**
 * What a download reports to: success once the file is in place, failure with its cause
 * (onError is the same report).
 */
public interface DownloadCallback {
    void onSuccess();

    void onFailure(Throwable e);

    default void onError(Throwable e) {
        onFailure(e);
    }
}
