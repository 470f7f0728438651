package api.client;

import app.reactive.RxSubscriber;
import app.reactive.SubscribeAction;

/**
 * Runs when the observable is subscribed. It starts the request with retry count 0, passing the
 * same url as both the request URL and the original URL.
 */
public final class ConfigCallback implements SubscribeAction {
    public final ApiClient owner;
    public final String url;
    public final Class responseClass;

    public ConfigCallback(ApiClient owner, String url, Class responseClass) {
        this.owner = owner;
        this.url = url;
        this.responseClass = responseClass;
    }

    @Override
    public final void call(Object object) {
        RxSubscriber subscriber = (RxSubscriber) object;
        owner.fetchAsync(url, responseClass, subscriber, 0, url);
    }
}
