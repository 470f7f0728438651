/*
 * Fans image-load lifecycle events (start, progress, success, error, completion, cancel) out to a
 * list of child groups of the same type, so one call recurses down a tree and stops at groups
 * whose lists are empty. Every dispatch method runs the same loop. It walks by index up to the
 * size read on entry, and it returns quietly if the list has shrunk. It also drops any exception a
 * child throws, so the remaining children still get the event.
 */
package app.callback

import com.facebook.fresco.ui.common.ControllerListener2.Extras as EventExtras
import com.facebook.imagepipeline.image.ImageInfo as EventDetails

class ListenerGroup {
    /**
     * Public and mutable: callers add and remove children directly, and nothing here locks it
     * against a dispatch that is in progress.
     */
    @JvmField
    val listeners: ArrayList<ListenerGroup> = ArrayList(2)

    fun dispatchError(id: String, e: Throwable?, event: EventExtras?) {
        // Children added during the loop at indexes past the starting size miss this event.
        for (i in 0 until listeners.size) {
            // The list may have shrunk since the size was read.
            val listener = try {
                listeners[i]
            } catch (ex: IndexOutOfBoundsException) {
                // Returning rather than skipping is enough, because every higher index is out of
                // range as well.
                return
            }
            try {
                // Only Exception is caught, so an Error thrown by a child still ends the whole
                // dispatch.
                listener.dispatchError(id, e, event)
            } catch (ex: Exception) {
                // do nothing.
            }
        }
    }

    fun dispatchSuccess(id: String, progress: EventDetails?, event: EventExtras?) {
        for (i in 0 until listeners.size) {
            val listener = try {
                listeners[i]
            } catch (ex: IndexOutOfBoundsException) {
                return
            }
            try {
                listener.dispatchSuccess(id, progress, event)
            } catch (ex: Exception) {
                // do nothing
            }
        }
    }

    fun dispatchStart(id: String) {
        for (i in 0 until listeners.size) {
            val listener = try {
                listeners[i]
            } catch (ex: IndexOutOfBoundsException) {
                return
            }
            try {
                listener.dispatchStart(id)
            } catch (ex: Exception) {
                // do nothing
            }
        }
    }

    fun dispatchProgress(id: String, progress: EventDetails?) {
        for (i in 0 until listeners.size) {
            val listener = try {
                listeners[i]
            } catch (ex: IndexOutOfBoundsException) {
                return
            }
            try {
                listener.dispatchProgress(id, progress)
            } catch (ex: Exception) {
                // do nothing
            }
        }
    }

    fun dispatchComplete(id: String, e: EventExtras?) {
        for (i in 0 until listeners.size) {
            val listener = try {
                listeners[i]
            } catch (ex: IndexOutOfBoundsException) {
                return
            }
            try {
                listener.dispatchComplete(id, e)
            } catch (ex: Exception) {
                // do nothing
            }
        }
    }

    fun dispatchCancel(id: String, e: EventExtras?) {
        for (i in 0 until listeners.size) {
            val listener = try {
                listeners[i]
            } catch (ex: IndexOutOfBoundsException) {
                return
            }
            try {
                listener.dispatchCancel(id, e)
            } catch (ex: Exception) {
                // do nothing
            }
        }
    }
}
