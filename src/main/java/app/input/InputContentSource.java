/*
 * A Java view of committed content: the platform info object, the content and link uris, the
 * description, and requestPermission for the read grant.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content a keyboard commits: where it is, how it is described, and the read grant it needs.
 */
public interface InputContentSource {
    Object getInputContentInfo();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();
}
