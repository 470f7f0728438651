package app.imaging;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

/**
 * Implementations return a bitmap reference for the requested width, height and pixel config.
 */
public abstract class BitmapDecoder {
    public abstract CloseableReference<Bitmap> decode(int width, int height, Bitmap.Config config);
}
