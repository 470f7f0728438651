package subscriber

import rx.Subscriber

/** Subscriber of an API reply stream; the reply comes to onNext as the parsed bean. */
abstract class ResponseSubscriber : Subscriber<Any?>()
