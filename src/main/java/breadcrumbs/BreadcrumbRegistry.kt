/*
 * A single-method interface: registerHandler takes a crashes.BreadcrumbHandler.
 */
package breadcrumbs

import crashes.BreadcrumbHandler

/** Takes the handler that analytics events are passed to as crash breadcrumbs. */
interface BreadcrumbRegistry {
    fun registerHandler(handler: BreadcrumbHandler)
}
