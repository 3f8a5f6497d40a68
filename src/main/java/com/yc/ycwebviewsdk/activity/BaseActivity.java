/*
 * Shared base for the web-view screens: onCreate picks a screen orientation from the device type,
 * and handleIntent, which subclasses call themselves, reads the page URL, title and
 * title-from-site flag from the launching Intent. handleIntent also builds the more-menu helper
 * and the settings manager. For a link whose host is "jsbjump", the URL comes from its "weburl"
 * query parameter and is kept only if SchemeManager accepts it; otherwise it comes from the "url"
 * extra. The abstract class registers itself as the dialog, empty-page and title-bar listener and
 * leaves the handling to subclasses.
 */
package com.yc.ycwebviewsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.yc.ycwebviewsdk.dialog.DialogList;
import com.yc.ycwebviewsdk.dialog.DialogMoreUtils;
import com.yc.ycwebviewsdk.listener.DialogClickListener;
import com.yc.ycwebviewsdk.manager.EmptyPageManager;
import com.yc.ycwebviewsdk.manager.SchemeManager;
import com.yc.ycwebviewsdk.manager.SetManager;
import com.yc.ycwebviewsdk.utils.BaseUtils;
import com.yc.ycwebviewsdk.web.WebViewWrapper;
import com.garrimex.base.ui.titlebar.TitlebarClickListener;
import com.garrimex.base.ui.titlebar.YCTitleBar;

/**
 * Webviewbase类
 *
 */

public abstract class BaseActivity extends com.garrimex.base.ui.BaseActivity
        implements DialogList.OnDialoListItemClickListener, DialogClickListener, EmptyPageManager.EmptyListener
,TitlebarClickListener{
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected DialogMoreUtils mDialogMoreUtils;

    protected YCTitleBar mTitleBar;
    protected WebViewWrapper mWebViewWrapper;
    protected Activity mActivity;

    protected SetManager mWebSetManager;
    protected String mUrl;

    protected String mTitleStr;

    protected boolean mSetTitleFromSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MiPads and other tablets both get sensor-driven landscape, while phones get NOSENSOR, so
        // turning the phone does not rotate the page.
        if (BaseUtils.isMiPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (BaseUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }


    protected void handleIntent(Intent intent) {
        // With no Intent there is nothing to load, so the activity closes.
        if (intent == null) {
            finish();
            return;
        }
        Uri data = intent.getData();
        // A jsbjump link with weburl=X sets mUrl to X only when shouldOverrideUrlByGame(X) is
        // true; a missing or refused weburl leaves mUrl null, and WebViewActivity then loads
        // nothing.
        if (null != data && data.getHost() != null && data.getHost().equals("jsbjump")) {
            String url = data.getQueryParameter("weburl");
            // 跳转链接只打开本应用站点的页面
            mUrl = url != null && SchemeManager.getInstance().shouldOverrideUrlByGame(url) ? url : null;
        } else {
            mUrl = intent.getStringExtra("url");
        }
        Log.e("webViewLoadUrl",String.valueOf(mUrl));
        // The flag defaults to true when the extra is absent, so page titles replace the given
        // title unless the caller passes false.
        mSetTitleFromSite = intent.getBooleanExtra("KEY_EXTRA_SET_TITLE_FROM_SITE", true);
        mTitleStr = intent.getStringExtra("title");
        // The title is normalised to "" so that later setTitle calls never receive null.
        if (mTitleStr == null) {
            mTitleStr = "";
        }

        // WebViewActivity uses mDialogMoreUtils and mWebSetManager right after this call, so
        // handleIntent has to run before view setup.
        initNormalMoreDialog();

        mWebSetManager = new SetManager();

    }

    protected void initActionBar() {
        // mTitleBar must already be assigned by the subclass before this runs.
        mTitleBar.setCallBack(this);
    }

    private void initNormalMoreDialog() {
        mDialogMoreUtils = new DialogMoreUtils();
        // The activity is passed as the more-menu callback, so the subclass's onMore... methods
        // receive the menu clicks.
        mDialogMoreUtils.setMoreCallBack(this);
    }



}
