/*
 * Forwards a Fragment's lifecycle callbacks to a LifecycleDispatcher, which notifies its
 * registered listeners. The constructor builds the dispatcher and registers one observer on seven
 * listener lists, so each instance is observed from creation. Every override except onViewCreated
 * is final, so subclasses cannot change the order of the super call and the dispatch.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import app.lifecycle.LifecycleDispatcher;

import app.observer.FragmentLifecycleObserver;

public class DelegatingFragment extends Fragment {

    /**
     * One dispatcher per fragment instance; the field is final, so listeners can be added to its
     * lists but the dispatcher itself is never replaced.
     */
    public final LifecycleDispatcher lifecycleHelper;

    public DelegatingFragment() {
        lifecycleHelper = new LifecycleDispatcher();
        // init() runs before any listener is added to the dispatcher's lists.
        lifecycleHelper.init();
        // getClass() gives the runtime class, so for a subclass instance the observer is built
        // with the subclass, not DelegatingFragment.
        FragmentLifecycleObserver observer = new FragmentLifecycleObserver(getClass());
        lifecycleHelper.createListeners.add(observer);
        lifecycleHelper.viewListeners.add(observer);
        lifecycleHelper.resultListeners.add(observer);
        lifecycleHelper.attachListeners.add(observer);
        lifecycleHelper.visibilityListeners.add(observer);
        lifecycleHelper.startListeners.add(observer);
        lifecycleHelper.stopListeners.add(observer);
    }

    /**
     * This is the only override that is not final, and it makes no superclass call, so a subclass
     * that overrides it stops this dispatch unless it calls super.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        lifecycleHelper.dispatchViewCreated(view, bundle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(Bundle bundle) {
        // The superclass call comes before dispatching. The same holds in most overrides here.
        super.onActivityCreated(bundle);
        lifecycleHelper.dispatchActivityCreated(bundle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        lifecycleHelper.dispatchActivityResult(requestCode, resultCode, intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        boolean isFragmentActivity = activity instanceof FragmentActivity;
        super.onAttach(activity);
        lifecycleHelper.dispatchAttach(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleHelper.dispatchCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        lifecycleHelper.dispatchDetach();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Unlike the other overrides here, the hidden flag is dispatched with no superclass call
        // first.
        lifecycleHelper.dispatchVisibilityChanged(hidden);
    }

    @Override
    public final void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleHelper.dispatchStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycleHelper.dispatchStop();
    }

}
