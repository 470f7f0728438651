/*
 * Finds a resource id by name and type in the app's own package, through Resources.getIdentifier.
 * This is a name lookup at run time rather than a compiled R constant.
 */
package common;

import android.content.Context;

public final class ResourceUtils {

    /** The id of the app's resource of this name and type, or 0 when it has none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
