// Stand-in for Play Core InstallException (an error code from the store).
package com.google.android.play.core.install;

public class InstallException extends RuntimeException {
    private final int errorCode;

    public InstallException(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
