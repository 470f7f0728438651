package api.client;

import app.mvp.PresenterLifecycle;

/**
 * Key passed to getService. ApiClient casts the returned object to ApiConfig.
 */
public interface ApiService extends PresenterLifecycle {
}
