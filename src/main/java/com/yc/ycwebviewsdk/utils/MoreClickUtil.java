/*
 * Builds share, clipboard and open-externally actions for a wrapped web page. shareLink merges
 * values the page supplied through the wrapper's share info with the live page URL and title, the
 * touch icon and a bundled drawable, then hands the result to the share service.
 */
package com.yc.ycwebviewsdk.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.yc.ycwebviewsdk.R;
import com.yc.ycwebviewsdk.web.WebViewWrapper;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ui.YCToast;

public class MoreClickUtil {
    public static void shareLink(WebViewWrapper wrapper,Activity mActivity, String dftitle) {
        String url = wrapper.getWebView().getUrl();
        // Each field falls back independently: a page-supplied value wins only when it is
        // non-empty, otherwise the WebView's own value stays.
        if(wrapper.shareInfo != null  && !TextUtils.isEmpty(wrapper.shareInfo.url)) {
            url = wrapper.shareInfo.url;
        }
        String title = wrapper.getWebView().getTitle();
        if(wrapper.shareInfo != null  && !TextUtils.isEmpty(wrapper.shareInfo.title)) {
            title = wrapper.shareInfo.title;
        }
        // Image preference is share image, then touch icon, then this drawable's resource id
        // written as a decimal string.
        String img = R.drawable.garrimex_icon + "";
        if ((wrapper.shareInfo != null && !TextUtils.isEmpty(wrapper.shareInfo.image))) {
            img = wrapper.shareInfo.image;
        } else if (!TextUtils.isEmpty(wrapper.touchIconUrl)) {
            img = wrapper.touchIconUrl;
        }
        String desc = "";
        if ((wrapper.shareInfo != null && !TextUtils.isEmpty(wrapper.shareInfo.desc))) {

            desc = wrapper.shareInfo.desc;
        }

        // dftitle applies only after both the share info title and the page title turned out
        // empty.
        if(TextUtils.isEmpty(title)){
            title = dftitle;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = img;
        shareInfo.title = title;
        shareInfo.webUrl = url;
        shareInfo.description = desc;
        shareInfo.shareType = ShareInfo.ShareType.WEBVIEWURL;

        GarrimexService.getService(IShare.class).share(mActivity, shareInfo);
    }


    /**
     * <p>复制文本内容</p>
     *
     * @param text
     */
    public static void copyData(Activity context, String text) {
        // The success toast is shown before the clipboard write happens.
        YCToast.show("链接复制成功");
        ClipboardManager myClipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        myClipboard.setText(text);
    }

    public static void openChroum(Activity context, String url) {
        // Without a network only a tip is shown; the URL is still handed on.
        if (!BaseUtils.hasInternet()) {
            BaseUtils.showTips(R.string.wb_no_network);
        }
        NavUtils.goChrom(context,
                url);
    }
}
