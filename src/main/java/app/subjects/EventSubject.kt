package app.subjects

import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/**
 * The app's event bus: every event given to onNext goes to the subscribers of that moment, from
 * any thread.
 */
class EventSubject : SerializedSubject<Any?, Any?>(PublishSubject.create())
