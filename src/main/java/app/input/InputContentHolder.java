/*
 * Adapts the platform InputContentInfo to the InputContentSource interface and forwards every
 * accessor and the permission request to the wrapped object. It can wrap an existing instance or
 * build a new one from a content URI, a clip description and a link URI.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentHolder implements InputContentSource {

    public final InputContentInfo inputContentInfo;

    /**
     * Takes an Object so callers need no platform type; any argument other than an
     * InputContentInfo fails here with a ClassCastException.
     */
    public InputContentHolder(Object inputContentInfo) {
        this.inputContentInfo = (InputContentInfo) inputContentInfo;
    }

    @Override // app.input.InputContentSource
    public final Object getInputContentInfo() {
        return this.inputContentInfo;
    }

    @Override // app.input.InputContentSource
    public final Uri getContentUri() {
        return this.inputContentInfo.getContentUri();
    }

    @Override // app.input.InputContentSource
    public final void requestPermission() {
        this.inputContentInfo.requestPermission();
    }

    @Override // app.input.InputContentSource
    public final Uri getLinkUri() {
        return this.inputContentInfo.getLinkUri();
    }

    @Override // app.input.InputContentSource
    public final ClipDescription getDescription() {
        return this.inputContentInfo.getDescription();
    }

    /**
     * The arguments are, in order, the content URI, the description and the link URI.
     */
    public InputContentHolder(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.inputContentInfo = new InputContentInfo(uri, clipDescription, uri2);
    }
}
