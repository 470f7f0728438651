// Stand-in for Google Mobile Ads AdFormat.
package com.google.android.gms.ads;

/**
 * The SDK also has REWARDED_INTERSTITIAL.
 */
public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, NATIVE, APP_OPEN_AD }
