/*
 * Four callbacks with no result: resume, pause, attach with a Context, and destroy.
 */
package app.mvp;

import android.content.Context;

/** Lifecycle calls a registered service module gets. */
public interface PresenterLifecycle {
    void onResume();

    void onPause();

    void onAttach(Context context);

    void onDestroy();
}
