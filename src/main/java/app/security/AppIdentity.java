/*
 * Returns the context's package name as the app id.
 */
package app.security;

import android.content.Context;

/** The app id that API request signatures start with: the package name. */
public final class AppIdentity {
    public static String getId(Context context) {
        return context.getPackageName();
    }
}
