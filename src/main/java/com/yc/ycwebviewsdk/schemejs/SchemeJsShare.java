/*
 * Handles the jsbshare host. It copies the title, weburl, imageurl and desc query parameters into
 * a ShareInfo of type WEBVIEWURL and passes it to the IShare service. Parameters absent from the
 * link stay null.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;

/**
 * 检测是否需要进行分享操作
 */
public class SchemeJsShare extends SchemeJsBase {

    private static final String TAG = SchemeJsShare.class.getSimpleName();

    @Override
    public String getSchemeHost() {
        return "jsbshare";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        String title = uri.getQueryParameter("title");
        String weburl = uri.getQueryParameter("weburl");
        String imageurl = uri.getQueryParameter("imageurl");
        String desc = uri.getQueryParameter("desc");
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imageurl;
        shareInfo.title = title;
        shareInfo.webUrl = weburl;
        shareInfo.description = desc;
        shareInfo.shareType = ShareInfo.ShareType.WEBVIEWURL;
        //这里替换成自己的分享类
        GarrimexService.getService(IShare.class).share((Activity)context, shareInfo);
    }
}
