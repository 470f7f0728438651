/*
 * Singleton that fetches the platform SDK level from Platform.sdkLevel on every call, with no
 * caching.
 */
package app.sdk;

import app.platform.Platform;

public final class SdkInfo {
    public static final SdkInfo INSTANCE = new SdkInfo();

    public final int getSdkLevel() {
        int version = Platform.sdkLevel();
        return version;
    }
}
