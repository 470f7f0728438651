// Stand-ins for the Google Mobile Ads creators and fallbacks that the client API tasks name.
package ads.client.internal;

/** A creator loaded by class name from the ads module. */
class RemoteCreator {
    public final String className;
    public final int kind;

    RemoteCreator(String className, int kind) {
        this.className = className;
        this.kind = kind;
    }
}

/** The ad manager creator. */
final class AdManagerCreator extends RemoteCreator {
    AdManagerCreator(String className) {
        super(className, 2);
    }
}

/** The rewarded ad handed out when no ads module can make one. */
final class FallbackRewardedAd {
}

/** The native ad view delegate handed out when no ads module can make one. */
final class FallbackNativeAdViewDelegate {
}

/** Turns a loaded creator's binder into the interface it stands for. */
final class BinderConverters {
    static final java.util.function.Function<android.os.IBinder, Object> nativeAdViewDelegateCreator = binder -> binder;
}
