/*
 * Builds signed, encrypted GET requests, runs them asynchronously through a shared OkHttp client
 * and returns the results as RxJava Observables. requestConfigList picks a link-list URL and
 * createRequest wraps it in a ConfigCallback. Subscribing calls fetchAsync, which checks
 * connectivity, signs the query with a timestamp hash sent in the x-ts and x-key headers, encrypts
 * the query under a fresh random key and enqueues the call. The service comes either from
 * createApiClient or lazily from the attached view, so attachView must run before getApi when no
 * service was set.
 */
package api.client;

import android.content.Context;
import android.util.Log;

import app.callbacks.RequestCallback;
import app.dns2.DnsResolver;
import app.dns2.HttpResponseHandler;
import app.dns2.HttpResultInfo;
import app.dns2.RequestHeaders;
import app.dns2.TlsSupport;
import app.hooks.Hooks;
import app.interceptors.ClientInterceptor;
import app.logging.Logger;
import app.mvp.ConfirmDialogBinding;
import app.mvp.PresenterLifecycle;
import app.mvp.ViewAttachable;
import app.security.AppIdentity;
import app.security.Digest;
import app.sorting.SortComparator;
import app.ttl.NetworkUtil;
import app.ttl.Pair2;
import app.ttl.UrlUtils;

import com.accelerator.ToolKit;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.about.AsyncGetCallback;
import com.valviza.unblock.free.accelerator.top.net.HttpNativeCall.Status.ERROR_CODE;
import com.valviza.unblock.free.accelerator.top.net.HttpResultCallback.HttpDownloaderResult;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;
import rx.Subscriber;

public final class ApiClient implements ViewAttachable, PresenterLifecycle {
    public final Logger logger;
    /**
     * Cached service; set by ApiService.createApiClient or filled on first getApi from the
     * attached view.
     */
    public ApiService apiService;
    /**
     * Source of the service in getApi; stays null until attachView is called.
     */
    public ConfirmDialogBinding view;

    public ApiClient() {
        logger = new Logger(ApiClient.class.getName());
    }

    /**
     * The lifecycle callbacks are empty, so resume, pause, attach and destroy leave the client's
     * state unchanged.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attachView(ConfirmDialogBinding view) {
        this.view = view;
    }

    /**
     * Lazy lookup: if apiService is still null and no view has been attached, the view dereference
     * throws NullPointerException.
     */
    public ApiService getApi() {
        if (apiService == null) {
            apiService = (ApiService) view.getService(ApiService.class);
        }
        return apiService;
    }

    /**
     * Casts the service, so this throws ClassCastException when the service is an ApiService other
     * than ApiConfig.
     */
    public ApiConfig getApiCtx() {
        return (ApiConfig) getApi();
    }

    /**
     * A null or empty sessionId selects the plain list path, giving base URL +
     * "/topvpn/wehappy/getLinkInfoList.htm"; otherwise the session variant with
     * withParameter(sessionId) is appended.
     */
    public Observable<ServerConfigListBean> requestConfigList(String sessionId) {
        ApiConfig api = (ApiConfig) getApi();
        String url;
        if (UrlUtils.isEmpty(sessionId)) {
            url = api.getBaseUrl() + api.linkInfoListEndpoint.url;
        } else {
            url = api.getBaseUrl() +
                    api.linkInfoWithSessionEndpoint.withParameter(sessionId);
        }
        return createRequest(ServerConfigListBean.class, url);
    }

    /**
     * Nothing is sent here: each subscription to the returned Observable runs ConfigCallback.call,
     * which starts a new fetchAsync, so subscribing twice sends two requests.
     */
    public <T> Observable<T> createRequest(Class<T> responseClass, String url) {
        ConfigCallback callback = new ConfigCallback(this, url, responseClass);
        return Observable.unsafeCreate(Hooks.onCreate(callback));
    }

    public void fetchAsync(String requestUrl, Class responseClass,
                           Subscriber subscriber, int retryCount, String originalUrl) {
        HttpResponseHandler httpResponseHandler = new HttpResponseHandler();
        String handlerName = HttpResponseHandler.class.getName();
        Logger requestLogger = new Logger(handlerName);
        httpResponseHandler.logger = requestLogger;
        httpResponseHandler.url = "";
        httpResponseHandler.downloadTask = null;
        httpResponseHandler.encrypt = false;
        // Wraps the subscriber and response type as the handler's download task, the point where
        // the outcome reaches the subscriber.
        ResponseCallback interfaceAction = new ResponseCallback(subscriber, responseClass);
        requestLogger.info("get : " + requestUrl);
        httpResponseHandler.url = requestUrl;
        httpResponseHandler.downloadTask = interfaceAction;
        // encrypt is set to true before the branches below, so every request that gets past the
        // checks takes the query-encryption branch.
        httpResponseHandler.encrypt = true;
        // Without a network the error goes straight to the handler on the calling thread with
        // ERR_CONNECT and eNetworkNotAvailable, and no request is built.
        boolean connected = NetworkUtil.isNetworkAvailable(false);
        HttpResultInfo emptyResult = HttpResultInfo.EMPTY;
        if (!connected) {
            httpResponseHandler.onResponse(ERROR_CODE.ERR_CONNECT.ordinal(),
                    HttpDownloaderResult.eNetworkNotAvailable, httpResponseHandler.url,
                    "net is error", "net is error", emptyResult);
        } else if (UrlUtils.isEmpty(httpResponseHandler.url)) {
            // An empty URL is reported as eUrlIllegal with ERR_NONE and is never signed or sent.
            httpResponseHandler.onResponse(ERROR_CODE.ERR_NONE.ordinal(),
                    HttpDownloaderResult.eUrlIllegal, httpResponseHandler.url,
                    "url is empty", "url is empty", emptyResult);
        } else {
            httpResponseHandler.startTime = System.currentTimeMillis();
            HashMap<String, String> headers = new HashMap<>();
            String url = httpResponseHandler.url;
            // query parameters, sorted by lower-cased name, form part of the request signature
            StringBuilder builder = new StringBuilder();
            int queryStart;
            if (url != null) {
                // indexOf with character code 63 finds the first '?'. With no '?' the result is
                // -1, so the signed parameter string stays empty.
                queryStart = url.indexOf(63);
            } else {
                queryStart = 0;
            }
            // Requiring queryStart > 0 also skips a URL that begins with '?'.
            if (url != null && queryStart > 0) {
                String query = url.substring(queryStart + 1);
                if (query.length() > 0) {
                    String[] pairs = query.split("&");
                    ArrayList<Pair2> params = new ArrayList<>();
                    for (String pair : pairs) {
                        List<String> parts = Arrays.asList(pair.split("="));
                        // A pair with no '=' becomes a key with an empty value. "a=" also lands
                        // here, because split drops the trailing empty string, while "a=b=c"
                        // splits into three parts and is left out of the signature.
                        if (parts.size() == 1) {
                            String onlyKey = parts.get(0);
                            ArrayList<String> padded = new ArrayList<>();
                            padded.add(onlyKey);
                            padded.add("");
                            parts = padded;
                        }
                        if (parts.size() == 2 && parts.get(0) != null && parts.get(1) != null) {
                            String key = parts.get(0);
                            String lowerKey = key.toLowerCase();
                            String value = parts.get(1);
                            try {
                                // Values are decoded and then re-encoded with UrlUtils.urlEncode,
                                // with the encoded '~' turned back into '~' and '*' written as
                                // %2A, so the same value signs identically however it was escaped
                                // in the URL. If decoding fails, the raw value is kept.
                                value = URLDecoder.decode(value, StandardCharsets.UTF_8.name());
                            } catch (UnsupportedEncodingException e) {
                                Object[] args = new Object[0];
                                RequestHeaders.log.error(e, "genEncryptionTK", args);
                            }
                            String encoded = UrlUtils.urlEncode(value).replace(UrlUtils.urlEncode("~"), "~")
                                    .replace("*", "%2A");
                            // The outer pair holds the lower-cased key used for sorting; the inner
                            // pair keeps the original key and the encoded value that are written
                            // out.
                            params.add(new Pair2(lowerKey, new Pair2(key, encoded)));
                        }
                    }
                    Collections.sort(params, new SortComparator(5));
                    // Joins the sorted pairs as key=value with '&' between them, keeping the
                    // original key case.
                    for (int index = 0; index < params.size(); index++) {
                        Pair2 entry = (Pair2) params.get(index).second;
                        if (index > 0) {
                            builder.append('&');
                        }
                        builder.append((String) entry.first);
                        builder.append('=');
                        builder.append((String) entry.second);
                    }
                }
            }
            long timestamp = System.currentTimeMillis();
            // Every "parameter=" is removed from the signed text, so "?parameter=abc" signs as
            // just "abc".
            String signedParams = builder.toString().replace("parameter=", "");
            String appId = AppIdentity.getId(AcceleratorApplication.instance);
            AcceleratorApplication application = AcceleratorApplication.instance;
            // The hash covers app id, timestamp, parameters and the sign key in that order, and
            // x-ts carries the same timestamp value that went into it.
            String signature = Digest.hash(appId + timestamp + signedParams
                    + ToolKit.getInstance(application).getSignKey());
            headers.put("x-ts", String.valueOf(timestamp));
            headers.put("x-key", signature);
            if (httpResponseHandler.encrypt) {
                // the query is encrypted with a fresh random key, sent encrypted in the AES-KEY header
                String aesKey = UUID.randomUUID().toString().replace("-", "");
                // Line breaks are stripped because OkHttp rejects header values that contain them.
                String encryptedKey = ToolKit.getInstance(AcceleratorApplication.instance).encryptKey(aesKey)
                        .replace("\n", "");
                headers.put("AES-KEY", encryptedKey);
                String encryptUrl = httpResponseHandler.url;
                // When the URL has "?action=", encryption starts after the first '&'; otherwise it
                // starts after the '?'. Example: ".../x.htm?action=list&parameter=abc" gives
                // pureUrl ".../x.htm?action=list" and encrypts "abc".
                int separatorIndex = encryptUrl.indexOf(encryptUrl.toLowerCase().contains("?action=") ? "&" : "?");
                // A URL with no separator goes out unchanged, but it still carries the AES-KEY
                // header.
                if (separatorIndex >= 0) {
                    String pureUrl = encryptUrl.substring(0, separatorIndex);
                    separatorIndex++;
                    String parameter = encryptUrl.substring(separatorIndex);
                    if (!UrlUtils.isEmpty(parameter)) {
                        // replace removes every "parameter=", so "a=1&parameter=xyz" is encrypted
                        // as "a=1&xyz".
                        String plainParameter = parameter.replace("parameter=", "");
                        requestLogger.info("getGetParameterEncryptUrl() url=%s, pureUrl=%s, parameter=%s",
                                encryptUrl, pureUrl, plainParameter);
                        String encrypted = ToolKit.getInstance(AcceleratorApplication.instance)
                                .encrypt(plainParameter, aesKey).replace("\n", "");
                        try {
                            // URL-encoding lets the ciphertext travel as a single query value; if
                            // encoding fails, the raw ciphertext is used.
                            encrypted = URLEncoder.encode(encrypted, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The rebuilt URL keeps the same separator and carries exactly one
                        // "parameter=" holding the ciphertext.
                        encryptUrl = pureUrl + (encryptUrl.toLowerCase().contains("?action=") ? "&" : "?")
                                + "parameter=" + encrypted;
                        requestLogger.info("getGetParameterEncryptUrl() result=%s", encryptUrl);
                    }
                }
                // The signature was computed over the plain query above, while the URL actually
                // sent carries the encrypted one.
                httpResponseHandler.url = encryptUrl;
                requestLogger.debug("get encrypt, encryptUrl=%s", encryptUrl);
            }
            RequestHeaders manager = RequestHeaders.INSTANCE;
            String finalUrl = httpResponseHandler.url;
            RequestCallback resultCallback = new RequestCallback(httpResponseHandler, 25);
            Object[] args = {finalUrl};
            Logger managerLogger = RequestHeaders.log;
            managerLogger.info("doGetAsynchronous url = %s", args);
            OkHttpClient client = manager.client;
            // The client is built on first use and stored on RequestHeaders.INSTANCE, so later
            // requests share its connection pool, dispatcher, interceptor and DNS resolver.
            if (client == null) {
                try {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // TLS setup comes from TlsSupport, and name lookups go through DnsResolver
                    // instead of the system resolver.
                    clientBuilder.sslSocketFactory(TlsSupport.createSocketFactory(), TlsSupport.trustManager());
                    ClientInterceptor interceptor = new ClientInterceptor(1);
                    clientBuilder.addInterceptor(interceptor);
                    clientBuilder.dns(new DnsResolver(0));
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Connecting gets up to 10 seconds; reads and writes get up to 60 seconds
                    // each.
                    clientBuilder.connectTimeout(10000L, unit);
                    clientBuilder.readTimeout(60000L, unit);
                    clientBuilder.writeTimeout(60000L, unit);
                    Dispatcher dispatcher = new Dispatcher();
                    // Allows up to 60 concurrent requests to one host. The pool keeps at most 5
                    // idle connections, each for up to 10 minutes.
                    dispatcher.setMaxRequestsPerHost(60);
                    clientBuilder.dispatcher(dispatcher);
                    clientBuilder.connectionPool(new ConnectionPool(5, 10, TimeUnit.MINUTES));
                    clientBuilder.connectionSpecs(TlsSupport.TLS_SPECS);
                    client = clientBuilder.build();
                } catch (Exception e) {
                    managerLogger.warn(Log.getStackTraceString(e));
                    client = null;
                }
                if (client != null) {
                    manager.client = client;
                }
            }
            if (client == null) {
                // Without a client the request fails through the result callback with ERR_SOCKET
                // and empty strings.
                resultCallback.onComplete(ERROR_CODE.ERR_SOCKET.ordinal(), "", "", emptyResult);
            } else {
                Request.Builder requestBuilder = new Request.Builder();
                // Common request setup from RequestHeaders is applied first. Each signing header
                // then removes any header of the same name before it is added, so x-ts, x-key and
                // AES-KEY replace values instead of duplicating them.
                RequestHeaders.prepareRequest(requestBuilder);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    try {
                        requestBuilder.removeHeader(entry.getKey());
                        String key = entry.getKey();
                        String value = entry.getValue();
                        requestBuilder.addHeader(key, value);
                    } catch (Exception e) {
                        managerLogger.error(e, "doGetAsynchronous");
                    }
                }
                requestBuilder.url(finalUrl);
                // Enqueuing through the Firebase Performance wrapper records the call's network
                // metrics, and AsyncGetCallback passes the outcome to resultCallback.
                FirebasePerfOkHttpClient.enqueue(client.newCall(requestBuilder.build()),
                        new AsyncGetCallback(manager, finalUrl, resultCallback));
            }
        }
    }
}
