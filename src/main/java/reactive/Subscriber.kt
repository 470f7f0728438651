package reactive

/** An Rx subscriber of typed values; subclasses give onNext, onError and onCompleted. */
abstract class Subscriber<T> : rx.Subscriber<T>()
