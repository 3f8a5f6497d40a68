/*
 * Hosts the app's web pages. onCreate reads the Intent through handleIntent, then builds the title
 * bar, error page and WebViewWrapper, then the JS bridges and scheme handlers, then installs
 * clients for page events, and finally loads the URL with the app cookie and any extra headers.
 * That order matters: the bridges and handlers need the WebView from initView, and loading comes
 * last. A navigation whose host a scheme handler accepts is consumed by that handler instead of
 * loading. Page events drive the loading and error overlay, the title and the close button, and
 * results from the comment screen and the file chooser return through onActivityResult.
 */
package com.yc.ycwebviewsdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.yc.ycwebviewsdk.R;
import com.yc.ycwebviewsdk.dialog.DialogListData;
import com.yc.ycwebviewsdk.interfaces.ActionJSBridge;
import com.yc.ycwebviewsdk.interfaces.CheckAPPJSBridge;
import com.yc.ycwebviewsdk.interfaces.LoadUrlJSBridge;
import com.yc.ycwebviewsdk.interfaces.LoginJSBridge;
import com.yc.ycwebviewsdk.interfaces.UserBehaviourJSBridge;
import com.yc.ycwebviewsdk.listener.IWebViewInterface;
import com.yc.ycwebviewsdk.manager.ChooseManager;
import com.yc.ycwebviewsdk.manager.CookieManager;
import com.yc.ycwebviewsdk.manager.EmptyPageManager;
import com.yc.ycwebviewsdk.manager.WebViewUtils;
import com.yc.ycwebviewsdk.schemejs.SchemeJsBase;
import com.yc.ycwebviewsdk.schemejs.SchemeJsComment;
import com.yc.ycwebviewsdk.schemejs.SchemeJsHomePage;
import com.yc.ycwebviewsdk.schemejs.SchemeJsLogin;
import com.yc.ycwebviewsdk.schemejs.SchemeJsPlayerPage;
import com.yc.ycwebviewsdk.schemejs.SchemeJsSelfChannel;
import com.yc.ycwebviewsdk.schemejs.SchemeJsShare;
import com.yc.ycwebviewsdk.schemejs.SchemeJsWebview;
import com.yc.ycwebviewsdk.utils.BaseUtils;
import com.yc.ycwebviewsdk.utils.MoreClickUtil;
import com.yc.ycwebviewsdk.utils.WebViewUTUtils;
import com.yc.ycwebviewsdk.web.WebViewWrapper;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.titlebar.YCTitleBar;
import com.garrimex.base.ut.UTWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * WebViewActivity类
 *
 */
public class WebViewActivity extends BaseActivity implements IWebViewInterface {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    private RelativeLayout mContainer;
    private WebViewWrapper.WebChromeClient mWebChromeClient;

    private LoginJSBridge mLoginJSBridge;

    private UserBehaviourJSBridge mUserBehaviourJSBridge;

    private LoadUrlJSBridge mLoadUrlJSBridge;
    private CheckAPPJSBridge mCheckAPPJSBridge;
    private ActionJSBridge mActionJSBridge;
    SchemeJsShare schemeJsShare;
    SchemeJsLogin schemeJsLogin;
    /**
     * Overlay over the page that shows the loading, network-error and load-error states; page
     * callbacks and refreshData switch between them.
     */
    public EmptyPageManager mEmptyManager;
    /**
     * File chooser callbacks, permission results, activity results and list-dialog picks are all
     * routed to this manager.
     */
    private ChooseManager mChooseManager;

    /**
     * shouldOverrideUrlLoading walks this list front to back, and the first handler whose
     * shouldStartScheme accepts the host wins, so the insertion order in initScheme sets the
     * priority.
     */
    public ArrayList<SchemeJsBase> schemeJsBaseList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_webview_activity);
        // This is set before anything else because onTilteBarMoreClick shows the dialog with
        // mActivity.
        mActivity = this;
        handleIntent(getIntent());
        initView();
        initActionBar();
        initJs();
        initScheme();
        initWebViewWrapper();
        // The manager is created after the clients are installed but before loading, and the
        // chrome client's chooser overrides call into it only once a loaded page asks for a file.
        mChooseManager = new ChooseManager(this, 0, this);
        startLoadUrl();
    }


    //注册小H5需要调用的JS类
    private void initJs() {
        // Any previous bridge's receiver is unregistered before a new bridge is built, so repeated
        // calls leave only one receiver registered.
        if (mLoginJSBridge != null) {
            mLoginJSBridge.unregisterLoginReceiver();
        }
        // Every bridge is built on the WebView or wrapper created in initView, which has to run
        // first.
        mLoginJSBridge = new LoginJSBridge(mWebViewWrapper.getWebView());
        mLoginJSBridge.registerLoginReceiver();

        mUserBehaviourJSBridge = new UserBehaviourJSBridge(this, mWebViewWrapper);

        mLoadUrlJSBridge = new LoadUrlJSBridge(this, mWebViewWrapper.getWebView());

        mCheckAPPJSBridge = new CheckAPPJSBridge(this);

        mActionJSBridge = new ActionJSBridge(mWebViewWrapper);

    }


    //注册scheme跳转处理类
    private void initScheme() {
        schemeJsBaseList = new ArrayList<>();
        schemeJsShare = new SchemeJsShare();
        schemeJsLogin = new SchemeJsLogin(mWebViewWrapper.getWebView());
        // This receiver is unregistered in onDestroy along with the bridge's receiver.
        schemeJsLogin.registerLoginReceiver();
        schemeJsBaseList.add(schemeJsShare);
        schemeJsBaseList.add(schemeJsLogin);
        schemeJsBaseList.add(new SchemeJsComment());
        schemeJsBaseList.add(new SchemeJsHomePage());
        schemeJsBaseList.add(new SchemeJsPlayerPage());
        schemeJsBaseList.add(new SchemeJsSelfChannel());
        schemeJsBaseList.add(new SchemeJsWebview());
    }

    private void initView() {
        mTitleBar =  findViewById(R.id.wb_wbview_toolbar);
        // This goes through the override below, and an empty title fails isValidTitle, so the bar
        // is left unchanged.
        setTitle("");
        // The close button starts hidden; onPageFinished shows it once there is back history.
        mTitleBar.showCloseBtn(false);
        mTitleBar.setMenuVisible(true);
        mTitleBar.setCallBack(this);
        LinearLayout errorPage = findViewById(R.id.wb_error_page);
        mEmptyManager = new EmptyPageManager(errorPage, this);
        mWebViewWrapper = new WebViewWrapper(this);
        // mWebSetManager comes from handleIntent, so the Intent must be handled before the views
        // are built.
        mWebViewWrapper.init(mWebSetManager);
        mContainer =  findViewById(R.id.wb_wbview_layout);
        mContainer.addView(mWebViewWrapper, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void startLoadUrl() {
        mTitleBar.setTitle(mTitleStr);
        Map<String, String> header = new HashMap<>();
        // Headers are optional: a serializable "header" extra is cast to Map<String, String>, and
        // without it an empty map is passed.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getSerializable("header") != null) {
            header = (Map<String, String>) getIntent().getExtras().getSerializable("header");
        }

        // A null or empty mUrl, such as a refused jsbjump link, leaves the page blank, although
        // the title is still set above.
        if (!TextUtils.isEmpty(mUrl)) {
            CookieManager mCookieManager = CookieManager.getInstance();
            // The app cookie is written for CookieManager.URL_MAIN before the load, so the first
            // request can carry it.
            mCookieManager.setCookie(this, CookieManager.URL_MAIN, mCookieManager.getAppCookie());
            mWebViewWrapper.loadUrl(mUrl, header);
        }
    }

    private void initWebViewWrapper() {
        // The bridges are attached before startLoadUrl in onCreate, so the first page already sees
        // them.
        mWebViewWrapper.addJavascriptInterfaces(mLoginJSBridge, mUserBehaviourJSBridge,mLoadUrlJSBridge,mCheckAPPJSBridge,mActionJSBridge);
        WebViewWrapper.WebViewClient webViewClient = new WebViewWrapper.WebViewClient(mWebViewWrapper) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each page start shows the loading state, which onPageFinished or onReceivedError
                // then replaces.
                mEmptyManager.showEmptyLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                //域名
                String host = uri.getHost();

                if (!TextUtils.isEmpty(host)) {
                    for (SchemeJsBase base: schemeJsBaseList) {
                        //跳转判断
                        if (base.shouldStartScheme(host)) {
                            base.startSafeScheme(uri, mWebViewWrapper.getContext(), view);
                            return true;
                        }
                    }
                }

                // This is reached only for links no handler took; the keyboard mode is reset
                // before the default handling decides.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

                return super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The finished page's title goes through the same setTitle filter as titles
                // received during the load.
                setTitle(view.getTitle());

                // A page titled exactly "Ooops" is shown as a load error even though it finished
                // loading.
                if (view != null && view.getTitle() != null && view.getTitle().equals("Ooops")) {
                    mEmptyManager.showLoadError();
                } else {
                    // The error overlay is hidden only while isInFalse() returns false; otherwise
                    // the state set earlier stays on screen.
                    if (!mEmptyManager.isInFalse()) {
                        mEmptyManager.hideError();
                    }

                }

                // The close button appears only when web history exists, because in that case back
                // steps within the page rather than closing the activity.
                if (mWebViewWrapper.getWebView().canGoBack()) {
                    if(mTitleBar!=null){
                        mTitleBar.showCloseBtn(true);
                    }
                } else {
                    if(mTitleBar!=null){
                        mTitleBar.showCloseBtn(false);
                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //https证书错误，取消加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A missing connection picks the network-error screen, and any other failure picks
                // the load-error screen.
                if (!BaseUtils.hasInternet()) {
                    mEmptyManager.showNetError();
                } else {
                    mEmptyManager.showLoadError();
                }
            }
        };
        mWebChromeClient = new WebViewWrapper.WebChromeClient(mWebViewWrapper) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles arriving during the load pass the same filter as the one set in
                // onPageFinished.
                setTitle(title);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mChooseManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                // Returning true tells the WebView that the chooser is handled, so ChooseManager
                // must eventually deliver to filePathCallback.
                return true;
            }

            // These openFileChooser forms have no @Override because they are not part of the
            // public WebChromeClient API; they serve older WebView versions that call them by
            // name.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mChooseManager.openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mChooseManager.openFileChooser(uploadMsg, acceptType, capture);
            }
        };
        mWebViewWrapper.setWebViewClient(webViewClient);
        mWebViewWrapper.setWebChromeClient(mWebChromeClient);
    }

    @Override
    protected void onResume() {
        // The WebView resumes before the activity's own resume, and a page-view event is then
        // recorded with the current URL.
        WebViewUtils.resumeWebView(mWebViewWrapper.getWebView());
        super.onResume();
        WebViewUTUtils.webViewActivityPageShow(WebViewActivity.this, mWebViewWrapper.getWebView().getUrl());
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause handling.
        WebViewUtils.pauseWebView(mWebViewWrapper.getWebView());
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Any open more-menu is dismissed first; back then steps through web history and closes
        // the activity only when none remains.
        mDialogMoreUtils.hideDialog();
        //返回键
        if (mWebViewWrapper != null && mWebViewWrapper.getWebView().canGoBack()) {
            mWebViewWrapper.getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销broadcast

        if (schemeJsLogin != null) {
            // Both login receivers, from initScheme and initJs, are unregistered before the
            // WebView is destroyed.
            schemeJsLogin.unregisterLoginReceiver();
        }

        mDialogMoreUtils.hideDialog();
        if (mLoginJSBridge != null) {
            mLoginJSBridge.unregisterLoginReceiver();
        }

        WebViewUtils.destroyWebView(mWebViewWrapper);
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ChooseManager first, whatever its code; only then is the result
        // code checked for a comment.
        mChooseManager.onActivityResult(requestCode, resultCode, data, mWebViewWrapper.getWebView());
        // The switch is on resultCode, not requestCode, matching the custom code
        // WebSendCommentActivity sets.
        switch (resultCode){
            case SchemeJsComment.WEBCOMMENTACTIVITYRESULTID:
                // This builds {"content": text} and adds "userid", "nickname" and "icon" only when
                // a cached user exists.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", data.getStringExtra("comment"));
                if(GarrimexService.getService(IDataSource.class).getCachedYCUserInfo() != null) {
                    jsonObject.put("userid",GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().encoderUserId);
                    jsonObject.put("nickname", GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().userName);
                    jsonObject.put("icon",GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().imageUrls);
                }
                // Backslashes are doubled before quotes are escaped; in the other order, the
                // backslash added before each quote would itself be doubled.
                String returnData = jsonObject.toJSONString();
                //转义后放入单引号JS字符串
                String escapedData = returnData.replace("\\", "\\\\").replace("'", "\\'");
                // For the comment it's, the JSON {"content":"it's"} becomes {"content":"it\'s"},
                // so javascript:updateCommentInfo('...') hands the page the JSON string intact.
                mWebViewWrapper.getWebView().loadUrl("javascript:updateCommentInfo('" + escapedData+"')");
                break;

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results needed for file choosing go to ChooseManager.
        mChooseManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /******************************************************TitlebarClickListener接口*****************************************************************/


    @Override
    public void onTilteBarBackClick() {
        // The title-bar back button takes the same path as the hardware back key.
        onBackPressed();
    }

    @Override
    public void onTilteBarMoreClick() {
        // The menu is shown on mActivity, and the click is logged with the current page URL.
        mDialogMoreUtils.showMoreDialog(mActivity);

        Map<String, String> params = new HashMap<>();
        params.put("url", mWebViewWrapper.getWebView().getUrl());
        WebViewUTUtils.webViewClickUT(UTWidget.WebViewMore, params);

    }

    @Override
    public void onTilteBarCloseClick() {
        // Close ends the activity at once, regardless of web history.
        finish();
    }


    /******************************************************EmptyListener接口*****************************************************************/


    @Override
    public void onRetryClick(int type) {
        // The error type is ignored, so every error state retries the same way.
        refreshData();
    }



    /******************************************************更多按钮的点击接口实现*****************************************************************/


    @Override
    public void onMoreShareClick() {
        mDialogMoreUtils.hideDialog();
        // The current page is shared using the title bar's title, which may be the Intent's title
        // or the page's title.
        MoreClickUtil.shareLink(mWebViewWrapper, this, mTitleBar.getTitle());

        Map<String, String> params = new HashMap<>();
        params.put("url", mWebViewWrapper.getWebView().getUrl());
        WebViewUTUtils.webViewClickUT(UTWidget.WebViewShare, params);

    }

    @Override
    public void onMoreRefreshClick() {
        mDialogMoreUtils.hideDialog();
        refreshData();
    }

    @Override
    public void onMoreCopyClick() {
        mDialogMoreUtils.hideDialog();
        MoreClickUtil.copyData(this, mWebViewWrapper.getWebView().getUrl());
    }

    @Override
    public void onMoreChroumClick() {
        mDialogMoreUtils.hideDialog();

        // The menu is closed first, and the current URL is then handed to
        // MoreClickUtil.openChroum.
        MoreClickUtil.openChroum(this, mWebViewWrapper.getWebView().getUrl());
    }

    @Override
    public void onMoreCloseClick() {
        mDialogMoreUtils.hideDialog();
    }

    @Override
    public void onMoreDismiss() {

    }

    /******************************************************下拉列表每项的点击接口实现*****************************************************************/

    @Override
    public void onDialoListItemClicked(DialogListData dialogListData) {
        // A pick from the list dialog is passed to ChooseManager to handle.
        mChooseManager.onDialoListItemClicked(dialogListData);
    }

    @Override
    public void onDialoListDismiss() {

    }

    @Override
    public void onDialoListBackPressed() {
        // Backing out of the list dialog cancels the pending picture upload in ChooseManager.
        mChooseManager.cancelUploadPic();
    }

    /******************************************************IWebViewInterface接口*****************************************************************/


    @Override
    public void setTitle(String title) {
        // A page title replaces the current one only when the Intent allowed it and isValidTitle
        // accepts it; otherwise the Intent's title stays.
        if (mTitleBar != null && mSetTitleFromSite && isValidTitle(title)) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void setActionBarVisible(boolean isVisible) {
        if (isVisible) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the bar from the layout rather than just hiding it.
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置网页传过来的标题是否可用
     * 当标题非空且不包含在当前页面url中时才显示。
     *
     * @param title 标题
     * @return 如需要显示返回true，设置进标题栏；否则不显示。
     */
    private boolean isValidTitle(String title) {
        String url = null;
        // Any failure while reading the history is swallowed and leaves url null, which rejects
        // the title.
        try {
            WebBackForwardList historyLists = mWebViewWrapper.getWebView().copyBackForwardList();
            if (historyLists != null) {
                WebHistoryItem webHistoryItem = historyLists.getCurrentItem();
                if (null != webHistoryItem) {
                    url = webHistoryItem.getUrl();
                }
            }
        } catch (Throwable ignore) {
        }
        // For a current URL ending in /news/list, the title "News" is rejected because the
        // lowercased URL contains "news", while "Daily Headlines" is accepted.
        return (url != null) && !TextUtils.isEmpty(title) && !url.toLowerCase().contains(title.toLowerCase());
    }

    public void refreshData() {
        // The loading state shows first and is replaced by the network error when offline;
        // otherwise reloadWithUA reloads and the page callbacks update the overlay.
        mEmptyManager.showEmptyLoading();
        if (!BaseUtils.hasInternet()) {
            mEmptyManager.showNetError();
        } else {
            //重新加载页面
            if (mWebViewWrapper != null) {
                mWebViewWrapper.reloadWithUA();
            }
        }

    }
}
