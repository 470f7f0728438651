/*
 * Each dispatch method walks one public listener list in order and calls the matching observer
 * method. Some methods also move state, which starts null, becomes INITIALIZED on init, and then
 * follows create, start, resume, pause, stop and destroy. Callers fill the lists directly.
 */
package app.lifecycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.observer.FragmentLifecycleObserver

/**
 * Hands a fragment's lifecycle events to the observers in the list for each event, and keeps the
 * state the fragment has reached.
 */
class LifecycleDispatcher {
    /**
     * The lists are plain ArrayLists, so adding or removing an observer from inside a dispatch
     * throws ConcurrentModificationException.
     */
    @JvmField val createListeners = ArrayList<FragmentLifecycleObserver>()
    @JvmField val viewListeners = ArrayList<FragmentLifecycleObserver>()
    @JvmField val resultListeners = ArrayList<FragmentLifecycleObserver>()
    @JvmField val attachListeners = ArrayList<FragmentLifecycleObserver>()
    @JvmField val visibilityListeners = ArrayList<FragmentLifecycleObserver>()
    @JvmField val startListeners = ArrayList<FragmentLifecycleObserver>()
    @JvmField val stopListeners = ArrayList<FragmentLifecycleObserver>()

    var state: Lifecycle.State? = null
        private set

    fun init() {
        state = Lifecycle.State.INITIALIZED
    }

    /**
     * Attach dispatches to its listeners but leaves state unchanged.
     */
    fun dispatchAttach(activity: Activity) = attachListeners.forEach { it.onAttach(activity) }

    fun dispatchCreate(savedState: Bundle?) {
        state = Lifecycle.State.CREATED
        createListeners.forEach { it.onCreate(savedState) }
    }

    /**
     * Uses createListeners, so observers registered for create also receive onActivityCreated.
     */
    fun dispatchActivityCreated(savedState: Bundle?) = createListeners.forEach { it.onActivityCreated(savedState) }

    fun dispatchViewCreated(view: View, savedState: Bundle?) = viewListeners.forEach { it.onViewCreated(view, savedState) }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        resultListeners.forEach { it.onActivityResult(requestCode, resultCode, data) }

    fun dispatchVisibilityChanged(hidden: Boolean) = visibilityListeners.forEach { it.onHiddenChanged(hidden) }

    fun dispatchStart() {
        state = Lifecycle.State.STARTED
        startListeners.forEach { it.onStart() }
    }

    /**
     * onResume, onPause and onDestroy only move state; they notify no observer.
     */
    fun onResume() {
        state = Lifecycle.State.RESUMED
    }

    fun onPause() {
        state = Lifecycle.State.STARTED
    }

    fun dispatchStop() {
        state = Lifecycle.State.CREATED
        stopListeners.forEach { it.onStop() }
    }

    fun onDestroy() {
        state = Lifecycle.State.DESTROYED
    }

    /**
     * Detach also leaves state at DESTROYED, whether or not onDestroy ran first.
     */
    fun dispatchDetach() {
        state = Lifecycle.State.DESTROYED
    }
}
