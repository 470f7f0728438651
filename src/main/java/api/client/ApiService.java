package api.client;

import app.mvp.PresenterLifecycle;

/**
 * Key passed to getService. ApiClient casts the returned object to ApiConfig.
 */
public interface ApiService extends PresenterLifecycle {
    /** A client whose requests go to this service's API. */
    default ApiClient createApiClient() {
        ApiClient client = new ApiClient();
        client.apiService = this;
        return client;
    }
}
