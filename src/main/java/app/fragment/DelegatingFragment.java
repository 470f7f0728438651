package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.s_2;

import app.lifecycle.LifecycleDispatcher;

import app.observer.FragmentLifecycleObserver;

/**
 * Fragment that forwards each overridden callback to one LifecycleDispatcher.
 */
public class DelegatingFragment extends s_2 {

    public final LifecycleDispatcher lifecycleHelper;

    public DelegatingFragment() {
        lifecycleHelper = new LifecycleDispatcher();
        lifecycleHelper.init();
        // One observer, keyed by the runtime subclass, goes into all seven listener lists, so it
        // receives every event this dispatcher sends.
        FragmentLifecycleObserver observer = new FragmentLifecycleObserver(getClass());
        lifecycleHelper.createListeners.add(observer);
        lifecycleHelper.viewListeners.add(observer);
        lifecycleHelper.resultListeners.add(observer);
        lifecycleHelper.attachListeners.add(observer);
        lifecycleHelper.visibilityListeners.add(observer);
        lifecycleHelper.startListeners.add(observer);
        lifecycleHelper.stopListeners.add(observer);
    }

    @Override
    public void A(View view, Bundle bundle) {
        lifecycleHelper.dispatchViewCreated(view, bundle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void k(Bundle bundle) {
        // X is set before dispatching. The same assignment comes before dispatch in most overrides
        // here.
        X = true;
        lifecycleHelper.dispatchActivityCreated(bundle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void l(int i2, int i8, Intent intent) {
        // The superclass call runs before listeners see the result.
        super.l(i2, i8, intent);
        lifecycleHelper.dispatchActivityResult(i2, i8, intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void m(Activity activity) {
        boolean isFragmentActivity = activity instanceof FragmentActivity;
        X = true;
        lifecycleHelper.dispatchAttach(activity);
    }

    @Override
    public final void o(Bundle bundle) {
        // The superclass call completes before create listeners run.
        super.o(bundle);
        lifecycleHelper.dispatchCreate(bundle);
    }

    @Override
    public final void q() {
        X = true;
        lifecycleHelper.onDestroy();
    }

    @Override
    public final void s() {
        X = true;
        lifecycleHelper.dispatchDetach();
    }

    @Override
    public final void u(boolean isVisible) {
        lifecycleHelper.dispatchVisibilityChanged(isVisible);
    }

    @Override
    public final void v() {
        X = true;
        lifecycleHelper.onPause();
    }

    @Override
    public final void w() {
        X = true;
        lifecycleHelper.onResume();
    }

    @Override
    public final void y() {
        X = true;
        lifecycleHelper.dispatchStart();
    }

    @Override
    public final void z() {
        X = true;
        lifecycleHelper.dispatchStop();
    }

}
