/*
 * Wraps a Lambda as a LiveData Observer, and arity chooses the cast: 0 expects an
 * AboutUpdateCallback, while every other value expects a DispatchLambda. onChanged forwards each
 * value to the target unchanged. equals and hashCode depend only on the target, so observer
 * lookups by equality treat two adapters around the same target as one.
 */
package com.valviza.unblock.free.accelerator.top.about

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda
import app.dispatch.DispatchLambda

class LambdaAdapter(
    private val target: Lambda<*>,
    private val arity: Int
) : Observer<Any?>, FunctionAdapter {

    /**
     * A mismatched arity and target throws ClassCastException, for example arity 0 given a
     * DispatchLambda.
     */
    override fun getFunctionDelegate(): Function1<*, *> =
        when (arity) {
            0 -> target as AboutUpdateCallback
            1 -> target as DispatchLambda
            2 -> target as DispatchLambda
            else -> target as DispatchLambda
        }

    override fun onChanged(anything: Any?) {
        when (arity) {
            0 -> (target as AboutUpdateCallback).invoke(anything)
            1 -> (target as DispatchLambda).invoke(anything)
            2 -> (target as DispatchLambda).invoke(anything)
            else -> (target as DispatchLambda).invoke(anything)
        }
    }

    /**
     * All branches are identical: the result is true only when the other object is both an
     * Observer and a FunctionAdapter whose delegate equals this target.
     */
    override fun equals(any: Any?): Boolean {
        when (arity) {
            0 -> {
                if (any !is Observer<*> || any !is FunctionAdapter) return false
                return target == any.functionDelegate
            }
            1 -> {
                if (any !is Observer<*> || any !is FunctionAdapter) return false
                return target == any.functionDelegate
            }
            2 -> {
                if (any !is Observer<*> || any !is FunctionAdapter) return false
                return target == any.functionDelegate
            }
            else -> {
                if (any !is Observer<*> || any !is FunctionAdapter) return false
                return target == any.functionDelegate
            }
        }
    }

    /**
     * Uses only the target, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return when (arity) {
            0 -> target.hashCode()
            1 -> target.hashCode()
            2 -> target.hashCode()
            else -> target.hashCode()
        }
    }
}
