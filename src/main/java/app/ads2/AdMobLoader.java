/*
 * Loads ads through the Google Mobile Ads SDK. Each method builds a plain default AdRequest and
 * hands the result to a callback that wraps the caller's AdLoadRequest or BannerListener, so the
 * callbacks, not these methods, update any manager state.
 */
package app.ads2;


import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;

public final class AdMobLoader extends AdLoader {
    @Override
    public final void loadSplash(AcceleratorApplication context, String adUnitId, AdLoadRequest request) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AppOpenAd.load(context, adUnitId, adRequest, 1, new SplashLoadCallback(request));
    }

    @Override
    public final void loadInterstitial(AcceleratorApplication context, String adUnitId, AdLoadRequest request) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialLoadCallback(request));
    }

    @Override
    public final void loadBanner(MainActivity activity, String adUnitId, BannerListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached before loadAd so no load event from this view can be missed. It
        // receives the AdView itself because this method returns nothing and keeps no reference to
        // the view.
        BannerAdListener bannerAdListener = new BannerAdListener(0, listener, adView);
        adView.setAdListener(bannerAdListener);
        adView.loadAd(adRequest);
    }
}
