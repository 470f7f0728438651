// Stand-in for Play services DynamiteModule version lookups: the local version from the module's bundled descriptor, no remote module without Play services.
package app.modules

import android.content.Context

object ModuleVersions {
    @JvmStatic
    fun localVersion(context: Context, name: String): Int = try {
        // Unlike DynamiteModule.getLocalVersion, there is no check that the descriptor's MODULE_ID
        // equals the name.
        Class.forName("com.google.android.gms.dynamite.descriptors.$name.ModuleDescriptor", false, context.classLoader)
            .getDeclaredField("MODULE_VERSION").getInt(null)
    } catch (e: ReflectiveOperationException) {
        0
    }

    @JvmStatic
    fun remoteVersion(context: Context, name: String, flag: Boolean): Int = 0
}
