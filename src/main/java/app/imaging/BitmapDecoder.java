package app.imaging;

import android.graphics.Bitmap;

import app.bitmap.BitmapHolder;

/**
 * Implementations return a BitmapHolder for the requested width, height and pixel config.
 */
public abstract class BitmapDecoder {
    public abstract BitmapHolder decode(int width, int height, Bitmap.Config config);
}
