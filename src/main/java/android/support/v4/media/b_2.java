/*
 * Has no behaviour: three public fields, null until other code fills them in and reads them while
 * the connection is set up.
 */
package android.support.v4.media;

import android.media.browse.MediaBrowser;
import android.os.Messenger;

import com.google.android.gms.internal.measurement.H1_2;

/** A media browser's connection: the platform browser b, the service binder f and the callbacks messenger g. */
public final class b_2 {
    public MediaBrowser b;
    public H1_2 f;
    public Messenger g;
}
