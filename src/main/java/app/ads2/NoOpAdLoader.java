/*
 * Ad loader whose three methods do nothing. No ad is requested and no listener or request callback
 * is ever invoked, so callers receive neither a loaded ad nor an error.
 */
package app.ads2;


import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;

public final class NoOpAdLoader extends AdLoader {
    @Override
    public final void loadSplash(AcceleratorApplication context, String adUnitId, AdLoadRequest request) {
    }

    @Override
    public final void loadInterstitial(AcceleratorApplication context, String adUnitId, AdLoadRequest request) {
    }

    @Override
    public final void loadBanner(MainActivity activity, String adUnitId, BannerListener listener) {
    }
}
