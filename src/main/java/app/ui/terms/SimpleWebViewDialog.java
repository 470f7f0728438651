/*
 * Shows a full-screen dialog fragment holding a WebView that loads the "url" argument.
 * createDialog sizes and places the window, and onViewCreated configures the WebView and attaches
 * this fragment to its chrome client, view client and close-button listener. onDestroyView
 * detaches and destroys the WebView so it does not outlive the view. The fragment must be created
 * with a "url" argument, as AgreementDialogFragment.openUrl does; otherwise getArguments returns
 * null and loading fails.
 */
package app.ui.terms;

import app.web.ClickListenerWrapper;
import app.web.WebChromeClientImpl;
import app.webview.WebViewClientWrapper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.R;

import holder.ContextHolder;
import app.dialog.ContentDialog;
import app.dialog.ContentDialogFragment;
import app.logging.Logger;
import app.ttl.SystemUtil;

public class SimpleWebViewDialog extends ContentDialogFragment {


    public TextView titleView;
    public WebView webView;


    @Override
    public final int getTheme() {
        return R.style.BackgroundOverlayDialogTheme;
    }

    @Override
    public final Dialog createDialog() {
        // The window is anchored at the bottom and set to match the parent in both directions, so
        // it covers the whole screen.
        ContentDialog d = new ContentDialog(getActivity(), getTheme());
        d.logger = new Logger(ContentDialog.class.getName());
        d.setOwnerActivity(getActivity());
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return d;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_webview_agreement, container);
    }

    @Override
    public final void onDestroyView() {
        if (webView != null) {
            // The WebView is removed from its parent before destroy, since a WebView still
            // attached to the view hierarchy should not be destroyed.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setDownloadListener(null);
            // Clearing the clients and download listener drops their references to this fragment
            // before the WebView is destroyed.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();//移除WebView上的所有View.
            webView.destroy();
            // Setting the field to null makes a second onDestroyView call skip the cleanup.
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        webView = (WebView) view.findViewById(R.id.wv_body);
        View mClose = view.findViewById(R.id.iv_close);
        titleView = (TextView) view.findViewById(R.id.tv_title);


        WebSettings settings = webView.getSettings();
        //自定义UA标识
        Context appContext = ContextHolder.getInstance().context;
        // The suffix is joined with no separator: a default agent ending in "Safari/537.36", with
        // app name "Foo" and version "2.0", becomes "...Safari/537.36Foo_android/2.0". The app
        // name is omitted when ContextHolder has no context.
        settings.setUserAgentString(webView.getSettings().getUserAgentString() + (appContext == null ? "" : appContext.getResources().getString(R.string.tv_app_name)) + "_android/" + SystemUtil.getVersionName(getContext()));

        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptEnabled(true);
        webView.requestFocusFromTouch();
        settings.setUseWideViewPort(true);//web页面宽度自适应手机屏幕
        settings.setLoadsImagesAutomatically(true);//自动加载图片
        settings.setDatabaseEnabled(true);

        // getDir creates the app-private "database" directory if it does not exist yet.
        final String dir = AcceleratorApplication.instance.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);//js代码是否可以自动打开窗口
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);//设置可以访问文件
        //打开地址定位权限
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);//网页默认字体缩放尺寸
        settings.setMixedContentMode(settings.MIXED_CONTENT_ALWAYS_ALLOW);//加载https和http混合的页面

        // Both clients receive this fragment, so page events can update it, for example titleView.
        webView.setWebChromeClient(new WebChromeClientImpl(1, this));
        webView.setWebViewClient(new WebViewClientWrapper(this, 1));


        mClose.setVisibility(View.VISIBLE);
        mClose.setOnClickListener(new ClickListenerWrapper(this, 4));

        String url = getArguments().getString("url");
        webView.loadUrl(url);

    }

}
