/*
 * Bridges one downloader reply to an Rx subscriber. Each reply ends in either one item followed by
 * completion, or a single error.
 */
package api.client;

import com.alibaba.fastjson.JSON;
import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult;
import com.valviza.unblock.free.accelerator.top.repository.exception.HttpResultException;

import rx.Subscriber;

/**
 * Hands one API reply to the subscriber: a successful reply's body is parsed as the response
 * class and delivered, anything else ends the stream with an HttpResultException.
 */
public final class ResponseCallback {
    public final Subscriber subscriber;
    public final Class responseClass;

    public ResponseCallback(Subscriber subscriber, Class responseClass) {
        this.subscriber = subscriber;
        this.responseClass = responseClass;
    }

    public void onResult(HttpDownloaderResult result, String url, String body) {
        // A subscriber that has unsubscribed gets nothing at all, neither an item nor an error.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        // Any result other than eSuccessful becomes an error carrying the result, the URL and the
        // raw body, so the caller can inspect the failure.
        if (result != HttpDownloaderResult.eSuccessful) {
            subscriber.onError(new HttpResultException(result, url, body));
            return;
        }
        Object bean;
        // If fastjson can't map the body onto the response class, the stream ends with that parse
        // exception and no item is sent.
        try {
            bean = JSON.parseObject(body, responseClass);
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        // Completion follows the single item, so each subscription gets at most one value.
        subscriber.onNext(bean);
        subscriber.onCompleted();
    }
}
