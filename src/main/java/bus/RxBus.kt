/*
 * post pushes an event into the subject, which is fetched from MultiTypeHolder on every access
 * rather than cached.
 */
package bus

import app.image.MultiTypeHolder
import app.subjects.EventSubject

/** The app's event bus (the EventSubject the MultiTypeHolder singleton holds). */
class RxBus {
    val subject: EventSubject
        get() = MultiTypeHolder.getInstance().value as EventSubject

    fun post(event: Any) = subject.onNext(event)

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = default
    }
}
