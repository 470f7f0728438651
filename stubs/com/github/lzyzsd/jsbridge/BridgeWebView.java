// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge's WebView; no registry serves it):
// a WebView with a helper that runs the handlers the page calls by name and calls the page back.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class BridgeWebView extends WebView {
    /**
     * The handler returns its answer here, unlike JsBridge, whose BridgeHandler.handler is given a
     * CallBackFunction to answer through; an unregistered name is answered with an empty string.
     */
    public interface BridgeHandler {
        /** Answers the page's call; the answer goes back to the page's callback. */
        String handler(String data);
    }

    private final BridgeHelper bridgeHelper = new BridgeHelper(this);

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeHelper getBridgeHelper() {
        return bridgeHelper;
    }

    public static class BridgeHelper {
        private final BridgeWebView view;
        private final Map<String, BridgeHandler> handlers = new HashMap<>();

        BridgeHelper(BridgeWebView view) {
            this.view = view;
        }

        public void registerHandler(String name, BridgeHandler handler) {
            handlers.put(name, handler);
        }

        /** Runs the named handler for the page (from a JavaScript interface) and returns its answer to callbackId. */
        public void handle(String name, String data, String callbackId) {
            BridgeHandler handler = handlers.get(name);
            String answer = handler == null ? null : handler.handler(data);
            if (callbackId != null) send("{\"responseId\":" + JSONObject.quote(callbackId)
                    + ",\"responseData\":" + JSONObject.quote(answer == null ? "" : answer) + "}");
        }

        /** Calls the page's handler of that name with the data. */
        public void callHandler(String name, String data) {
            send("{\"handlerName\":" + JSONObject.quote(name) + ",\"data\":" + JSONObject.quote(data) + "}");
        }

        private void send(String message) {
            view.post(() -> view.evaluateJavascript("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(message) + ");", null));
        }
    }
}
