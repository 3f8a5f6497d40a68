/*
 * A FrameLayout that hosts a WebView, a progress bar and an error container, and switches which
 * one is visible from page load callbacks. init must run before anything else: it inflates the
 * layout, creates the error container and wires the settings manager, JS bridge proxy, clients and
 * download listener; the view fields stay null until then. The nested WebViewClient routes URLs
 * through SchemeManager, records the failing URL and shows the error view, while the
 * WebChromeClient drives the progress bar and captures the touch icon. Public fields such as
 * shareInfo, failingUrl and touchIconUrl are shared between callers and the clients.
 */
package com.yc.ycwebviewsdk.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yc.ycwebviewsdk.R;
import com.yc.ycwebviewsdk.interfaces.YCJSBridge;
import com.yc.ycwebviewsdk.manager.SchemeManager;
import com.yc.ycwebviewsdk.manager.SetManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class WebViewWrapper extends FrameLayout {
    // WARNNING 严禁随意修改私有属性

    private static final String TAG = "WebViewWrapper";
    private static final String TAG_CONSOLE = "WebViewWrapperConsole";

    public WebView mWebView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    public ProgressBar mProgressBar;
    private SetManager mWebSetManager;
    public FrameLayout mErrorContainer;
    /**
     * URL of the last load error; cleared on each page start and used by reloadWithUA to choose
     * between reload and loadUrl.
     */
    public String failingUrl;
    /**
     * Latest touch icon reported by the page; shareLink uses it as a fallback share image.
     */
    public String touchIconUrl;
    private Context context;
    public String schemeExtra;
    /**
     * The one proxy registered as the JS bridge; addJavascriptInterfaces adds objects to it, so it
     * is null until init runs.
     */
    private YCJSBridge.JSPoxy mJSPoxy;
    /**
     * Page-supplied share fields, null until a caller sets them; any non-empty field overrides the
     * page's own value when sharing.
     */
    public ShareInfo shareInfo;

    public WebViewWrapper(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public WebViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WebViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Order matters: views are looked up before initWebView uses mWebView, and the error container
     * is added after the inflated content so it is drawn above it; both overlays start hidden.
     */
    public void init(SetManager webSetManager) {
        mWebSetManager = webSetManager;
        mJSPoxy = new YCJSBridge.JSPoxy();
        LayoutInflater.from(getContext()).inflate(R.layout.t7_wb_webview_content, this, true);
        mWebView = findViewById(R.id.wb_webView);
        mProgressBar = findViewById(R.id.wb_progress);
        mErrorContainer = new FrameLayout(getContext());
        addView(mErrorContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mErrorContainer.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        initWebView();
        initSchemeJs();
    }


    private void initSchemeJs() {
    }

    private void initWebView() {

        // The proxy is attached before the clients and settings, and the same object later
        // receives bridges added through addJavascriptInterfaces.
        mWebSetManager.addJsBridge(mWebView, mJSPoxy);

        webViewClient = new WebViewClient(this);
        webChromeClient = new WebChromeClient(this);
        // Going through the setters keeps the fields and the WebView's actual clients in step,
        // including replacements set later.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        mWebView.setDownloadListener(new DownloadListener(this));
        mWebSetManager.doCommonConfig(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        mWebSetManager.initSettings(getContext(), webSettings);

        //去除WebView 系统服务内存泄露
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only on API 14 to 18: reflection reaches the device motion service inside the
            // WebView core and swaps its handler for a new one and its update runnable for a
            // no-op. A missing field or method throws, and the exception is only logged, so setup
            // continues.
            try {
                Field mProvider = android.webkit.WebView.class.getDeclaredField("mProvider");
                mProvider.setAccessible(true);
                Object oProvider = mProvider.get(mWebView);
                Field mWebViewCore = oProvider.getClass().getDeclaredField("mWebViewCore");
                mWebViewCore.setAccessible(true);
                Object oWebViewCore = mWebViewCore.get(oProvider);

                Method getDeviceMotionService = oWebViewCore.getClass().getDeclaredMethod("getDeviceMotionService");
                getDeviceMotionService.setAccessible(true);
                Object oDeviceMotionService = getDeviceMotionService.invoke(oWebViewCore);

                Field mUpdateRunnable = oDeviceMotionService.getClass().getDeclaredField("mUpdateRunnable");
                Field mHandler = oDeviceMotionService.getClass().getDeclaredField("mHandler");
                mUpdateRunnable.setAccessible(true);
                mHandler.setAccessible(true);
                mHandler.set(oDeviceMotionService, new Handler());
                mUpdateRunnable.set(oDeviceMotionService, new Runnable(){
                    @Override
                    public void run() {
                        // do nothing
                    }
                });

            } catch (Exception e) {
                Log.e("han", e.getMessage());
            }
        }
    }

    /**
     * Exactly the passed child becomes visible and the other two are hidden; passing an unrelated
     * view hides all three. Example: onPageFinished passes mWebView, hiding the error container
     * and the progress bar.
     */
    public void ensureView(View target) {
        ensureView(mWebView, target);
        ensureView(mErrorContainer, target);
        ensureView(mProgressBar, target);
    }

    private void ensureView(View view, View target) {
        view.setVisibility(view == target ? VISIBLE : GONE);
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Replaces any previous error view; whether the container shows is left to ensureView.
     */
    public void setErrorView(View mErrorView) {
        mErrorContainer.removeAllViews();
        mErrorContainer.addView(mErrorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        mWebView.setWebViewClient(webViewClient);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        mWebView.setWebChromeClient(webChromeClient);
    }

    public static class WebViewClient extends android.webkit.WebViewClient {

        private WebViewWrapper mWrapper;

        public WebViewClient(WebViewWrapper wrapper) {
            mWrapper = wrapper;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // SchemeManager decides first, for example by starting an activity for the URL; only
            // if it declines is the shouldExecuteCustomLoad hook asked, which returns false by
            // default so the WebView loads the URL.
            boolean shouldOverride = SchemeManager.getInstance().shouldStartActivity(view.getContext(), url);
            if (!shouldOverride) {
                shouldOverride = shouldExecuteCustomLoad(view, url);
            }
            return shouldOverride;
            /**
             * return true表示是自己处理url load，不用系统webview执行
             */
        }

        @Override
        public void onPageStarted(WebView view, String pUrl, Bitmap favicon) {
            super.onPageStarted(view, pUrl, favicon);
            // A new load clears the previous error, so reloadWithUA no longer treats the URL as
            // failed; the bar stays visible until progress reaches 100 or the page finishes.
            mWrapper.failingUrl = null;
            mWrapper.mProgressBar.setVisibility(VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Finishing shows only the WebView, hiding the progress bar and the error container.
            mWrapper.ensureView(mWrapper.mWebView);
        }

        @Override
        public void onReceivedError(WebView view, int pErrorCode, String pDescription, String pFailingUrl) {
            super.onReceivedError(view, pErrorCode, pDescription, pFailingUrl);
            // The failing URL is stored for reloadWithUA before the error container replaces the
            // WebView on screen.
            mWrapper.failingUrl = pFailingUrl;
            mWrapper.ensureView(mWrapper.mErrorContainer);
        }

        boolean shouldExecuteCustomLoad(WebView view, String url) {
            return false;
        }

        @Deprecated
        public void executeWebViewLoadUrl(WebView view, String url) {
            view.loadUrl(url);
        }

    }

    public static class DownloadListener implements android.webkit.DownloadListener {
        private WebViewWrapper mWrapper;

        public DownloadListener(WebViewWrapper view) {
            mWrapper = view;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download goes to SchemeManager only when a data source is registered; any
            // Throwable is swallowed, so a failed download never reaches the page.
            try{
                IDataSource dataSource = GarrimexService.getService(IDataSource.class);
                // downloads are skipped for this pid
                if (dataSource != null && !TextUtils.equals("YOUR_PID", dataSource.getPid())) {
                    SchemeManager.getInstance().shouldDownload(mWrapper.getContext(), url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }catch (Throwable e){
            }
        }
    }

    public static class WebChromeClient extends android.webkit.WebChromeClient {
        private WebViewWrapper mWrapper;

        public WebChromeClient(WebViewWrapper wrapper) {
            mWrapper = wrapper;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100; the bar hides itself at 100 independently of
            // onPageFinished.
            mWrapper.mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mWrapper.mProgressBar.setVisibility(GONE);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage pConsoleMessage) {
            return super.onConsoleMessage(pConsoleMessage);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            // Only the most recent icon URL is kept, overwriting any earlier one.
            mWrapper.touchIconUrl = url;
        }
    }

    /**
     * Null varargs are ignored; the objects join the proxy registered with the WebView in init, so
     * init must run first.
     */
    public void addJavascriptInterfaces(YCJSBridge... objects) {
        if (objects != null) {
            mJSPoxy.addObjects(objects);
        }
    }

    public static class ShareInfo {
        public String image;
        public String desc;
        public String title;
        public String url;
    }

    /**
     * On KitKat and later, when the current URL differs from the last failing URL, a plain reload
     * is used; otherwise, including older APIs and both values null, the current URL is loaded
     * again. Example: after an error on page X with getUrl returning X, loadUrl(X) runs instead of
     * reload.
     */
    public void reloadWithUA() {
        boolean noFailingUrl = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                !TextUtils.equals(mWebView.getUrl(), failingUrl)) {
            noFailingUrl = true;
        }
        if (noFailingUrl) {
            mWebView.reload();
        } else {
            mWebView.loadUrl(mWebView.getUrl());
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // For URLs SchemeManager flags, appends "ud" with the value of getUtdid(), choosing '&' or
        // '?' by whether the URL already contains '?'. Example: "a/b?x=1" becomes "a/b?x=1&ud=..."
        // and "a/b" becomes "a/b?ud=...".
        if (SchemeManager.getInstance().shouldOverrideUrlByGame(url)) {
            if (url.contains("?")) {
                url += "&ud=" + GarrimexService.getService(IDataSource.class).getUtdid();
            } else {
                url += "?ud=" + GarrimexService.getService(IDataSource.class).getUtdid();
            }
        }
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

}
