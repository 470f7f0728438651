package bus

import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subjects.Subject

/** The app's event bus: posted events go to every current subscriber of [subject]. */
class RxBus {
    @JvmField
    val subject: Subject<Any, Any> = SerializedSubject(PublishSubject.create())

    fun post(event: Any) = subject.onNext(event)

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = default
    }
}
