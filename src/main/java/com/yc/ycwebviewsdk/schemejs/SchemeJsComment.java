/*
 * Handles the jsbcomment host. A logged-in user with a verified mobile number gets the
 * comment-sending screen, opened for a result with request code WEBCOMMENTACTIVITYRESULTID.
 * Otherwise the user is sent to the verification page or, if not logged in, to login.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.ILogin;
import com.garrimex.base.utils.MobileIdentifyUtil;

public class SchemeJsComment extends SchemeJsBase {
    /**
     * Request code that the comment screen's result comes back with in the launching Activity.
     */
    public static final int WEBCOMMENTACTIVITYRESULTID = 1312;

    @Override
    public String getSchemeHost() {
        return "jsbcomment";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        if(GarrimexService.getService(IDataSource.class).isLogined()){
            if(MobileIdentifyUtil.isMoibleIdentified()){
                Intent intent = new Intent();
                // The target is named only by a string, so renaming that class breaks this launch.
                // The cast needs an Activity context, and a failure is absorbed by startScheme.
                intent.setClassName(context, "com.yc.ycwebviewsdk.activity.WebSendCommentActivity");
                ((Activity)context).startActivityForResult(intent, SchemeJsComment.WEBCOMMENTACTIVITYRESULTID);
            } else {
                MobileIdentifyUtil.goToMobileIdentityPage(context);
            }
        }else{
            GarrimexService.getService(ILogin.class).goLogin(context);
        }
    }
}
