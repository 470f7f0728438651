/*
 * Adapts a stored one-argument function to Rx. As a Func1, call returns the function's result. As
 * an Observer, onNext calls the function and drops its result. Errors have no handler and are
 * rethrown wrapped.
 */
package rx

import rx.exceptions.OnErrorNotImplementedException
import rx.functions.Func1

/**
 * Hands an Rx step to a one-argument function: kind 26 maps each value through it (Func1),
 * kind 27 receives each value (Observer); an error with no handler is rethrown as in subscribe(Action1).
 */
class RxActionWrapper(private val target: Any?, private val kind: Int) : Func1<Any?, Any?>, Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    private fun apply(value: Any?): Any? = (target as (Any?) -> Any?).invoke(value)

    override fun call(value: Any?): Any? = apply(value)

    override fun onNext(value: Any?) {
        apply(value)
    }

    override fun onError(e: Throwable) {
        throw OnErrorNotImplementedException(e)
    }

    override fun onCompleted() {}
}
