/*
 * Wraps an InputConnection so that content committed by an input method is offered to a
 * MultiTypeHolder first; the call reaches the wrapped connection only when the holder declines.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.compat.ContentInfoWrapper;
import app.image.MultiTypeHolder;

public final class InputCommitWrapper extends InputConnectionWrapper {

    public final MultiTypeHolder contentHolder;

    public InputCommitWrapper(InputConnection inputConnection, MultiTypeHolder multiTypeHolder) {
        // Passing false fixes the wrapped target for the life of this wrapper.
        super(inputConnection, false);
        this.contentHolder = multiTypeHolder;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        ContentInfoWrapper contentInfo = null;
        // Below API 25, or when the info is null, the holder receives null instead of a wrapper.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = new ContentInfoWrapper(new InputContentHolder(inputContentInfo), 12);
        }
        if (this.contentHolder.commitContent(contentInfo, flags, bundle)) {
            return true;
        }
        // The original InputContentInfo is forwarded here, not the wrapper.
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
