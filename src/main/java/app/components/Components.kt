/*
 * Two single-method contracts: one builds a component from the container that holds its
 * dependencies, the other reads a version string from a Context.
 */
package app.components

import android.content.Context
import app.container.ComponentContainer

/** Builds one component from the container that holds its dependencies. */
interface ComponentFactory {
    fun getComponents(container: ComponentContainer): Any?
}

/** Reads a version string (an SDK level) from the app's context. */
interface VersionExtractor {
    fun getSdkVersionString(context: Context): String
}
