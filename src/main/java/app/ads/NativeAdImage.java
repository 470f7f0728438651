/*
 * An abstract image asset that supplies a drawable, a URI, pixel width and height, and a scale.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAdImage {
    public abstract double getScale();

    public abstract Drawable getDrawable();

    public abstract Uri getUri();

    public abstract int getWidth();

    public abstract int getHeight();
}
