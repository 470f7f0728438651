/*
 * Abstract ad loader that lets callers request banner, interstitial and splash ads without knowing
 * which implementation does the loading. Results come back only through the passed BannerListener
 * or AdLoadRequest.
 */
package app.ads2;


import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;

public abstract class AdLoader {
    public volatile boolean running;

    public abstract void loadBanner(final MainActivity activity, final String adUnitId, final BannerListener listener);

    public abstract void loadInterstitial(final AcceleratorApplication context, final String adUnitId, final AdLoadRequest request);

    public abstract void loadSplash(final AcceleratorApplication context, final String adUnitId, final AdLoadRequest request);
}
