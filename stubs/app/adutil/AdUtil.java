// Stand-in for the Google Mobile Ads utilities: the main-thread handler.
package app.adutil;

import android.os.Handler;
import android.os.Looper;

public final class AdUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
