// Stand-in for the Google Mobile Ads AdMob mediation adapter (its class name keys the request extras).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
