/*
 * Holds the single AnimatorSet used by the connect switch. anim builds endless back-and-forth
 * property animators to put in a set. stopAnim cancels the set and replaces it with an empty one
 * for the next state. resetAnim returns rotation and scale to rest, because cancelling leaves the
 * views wherever they stopped.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import databinding.ActivityMainBinding

/** The connect switch's animations: one set at a time, replaced on each state change. */
object ConnectAnimator {
    @JvmField
    var animatorSet = AnimatorSet()

    /** A repeating animation of [property] on [view] between the two values. */
    fun anim(property: String, view: View, from: Float, to: Float): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, property, from, to)
        // With INFINITE and REVERSE, an animation from 1 to 1.2 runs 1, 1.2, 1 and repeats until
        // its set is cancelled.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        return animator
    }

    /** Ends the running set; the next state starts a fresh one. */
    fun stopAnim() {
        animatorSet.cancel()
        animatorSet = AnimatorSet()
    }

    /** Puts the switch views back to rest. */
    fun resetAnim(binding: ActivityMainBinding) {
        for (view in listOf(binding.switchLayout.mainSwitch, binding.switchLayout.mainBody)) {
            view.rotation = 0f
            view.scaleX = 1f
            view.scaleY = 1f
        }
    }
}
