package mobileads;

import com.google.android.gms.ads.FullScreenContentCallback;

/** The app's side of a full-screen ad's events. */
public abstract class FullScreenContentListener extends FullScreenContentCallback {
}
