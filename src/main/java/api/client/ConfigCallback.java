/*
 * Defers an ApiClient GET until subscription: each call hands the subscriber to fetchAsync with a
 * retry count of 0 and the same url as both request and original URL.
 */
package api.client;

import rx.Observable;
import rx.Subscriber;

public final class ConfigCallback implements Observable.OnSubscribe {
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
        Subscriber subscriber = (Subscriber) object;
        owner.fetchAsync(url, responseClass, subscriber, 0, url);
    }
}
