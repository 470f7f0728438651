package app.ads2;

import app.measurement.support.AdLoadRequest;
import app.measurement.support.BannerListener;

import O2.AdRequest;
import O2.AdSize;

import Q2.AppOpenAd;

import Y2.InterstitialAd;

import app.wrapper.TaggedDelegate;

import com.google.android.gms.ads.AdView;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.main.MainActivity;

/**
 * Each load builds a fresh request. Splash and interstitial results reach the manager through
 * callbacks that wrap the caller's request.
 */
public final class AdMobLoader extends AdLoader {
    @Override
    public final void loadSplash(AcceleratorApplication context, String adUnitId, AdLoadRequest request) {
        TaggedDelegate requestBuilder = new TaggedDelegate(10);
        AdRequest adRequest = new AdRequest(requestBuilder);
        AppOpenAd.load(context, adUnitId, adRequest, 1, new SplashLoadCallback(request));
    }

    @Override
    public final void loadInterstitial(AcceleratorApplication context, String adUnitId, AdLoadRequest request) {
        TaggedDelegate requestBuilder = new TaggedDelegate(10);
        AdRequest adRequest = new AdRequest(requestBuilder);
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialLoadCallback(request));
    }

    @Override
    public final void loadBanner(MainActivity activity, String adUnitId, BannerListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.h);
        adView.setAdUnitId(adUnitId);
        TaggedDelegate requestBuilder = new TaggedDelegate(10);
        AdRequest adRequest = new AdRequest(requestBuilder);
        // The listener is attached before loadAd, so events from this first load are delivered.
        BannerAdListener bannerAdListener = new BannerAdListener(0, listener, adView);
        adView.setAdListener(bannerAdListener);
        adView.loadAd(adRequest);
    }
}
