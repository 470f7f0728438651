// Stand-in for Google Mobile Ads AdRequest: made from the app's request builder (test devices, extras); no request is sent.
package com.google.android.gms.ads;

public class AdRequest {
    public final Object builder;

    public AdRequest(Object builder) {
        this.builder = builder;
    }

    /** A request with no options. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
