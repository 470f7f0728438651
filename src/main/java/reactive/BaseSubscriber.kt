package reactive

/** An Rx subscriber taking untyped values; subclasses cast in onNext. */
abstract class BaseSubscriber : rx.Subscriber<Any?>()
