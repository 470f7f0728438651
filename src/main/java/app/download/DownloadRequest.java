/*
 * A mutable holder with public fields set by whoever builds it. The three strings start empty,
 * while state, callback and call stay null until assigned.
 */
package app.download;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/**
 * One file to fetch: where from, where to, the state the download is in and who hears how it went.
 */
public final class DownloadRequest {
    public AtomicReference<DownloadState> state;
    public int type;
    public String url = "";
    public String savePath = "";
    public String fileName = "";
    public DownloadCallback callback;
    public Call call;

    /** The folder the file is saved in. */
    public String getDirectory() {
        return savePath;
    }
}
