/*
 * One method, fetchAppSetId, returning a TaskHandle rather than the id itself.
 */
package appset

import app.tasks.TaskHandle

/** Fetches the app set ID. */
interface AppSetIdSource {
    fun fetchAppSetId(): TaskHandle
}
