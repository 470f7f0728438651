/*
 * Opens a classpath resource as a stream through a Firebase Performance-instrumented connection,
 * or through the system loader when the class has no loader, and returns null when the resource is
 * not found.
 */
package app.resource

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.InputStream
import java.net.URLConnection

object ResourceLoader {
    @JvmStatic
    fun openResource(path: String): InputStream? {
        val classLoader = ResourceLoader::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)
        val url = classLoader.getResource(path) ?: return null
        // With useCaches off, the connection does not reuse a cached copy.
        val urlConnection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).apply { useCaches = false }
        return urlConnection.inputStream
    }
}
