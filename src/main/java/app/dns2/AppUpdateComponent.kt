/*
 * The manager provider is built once, at construction, from the module's context and is kept in an
 * untyped field.
 */
package app.dns2

import G3.ContextModule
import b4.ManagerProvider

/** The process's in-app update component: built over the app's context, it provides the update manager. */
class AppUpdateComponent(module: ContextModule) {
    @JvmField
    val managerProvider: Any = ManagerProvider(module.context)
}
