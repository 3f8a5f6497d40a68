/*
 * Handles user actions that web content asks for, using services looked up from a service
 * registry: sharing a web page, a collection request that needs a logged-in user, and opening the
 * upload page with a topic. Sharing is posted to the given View's thread, so showShareView returns
 * "{}" before the share starts. Failures in share and collection are swallowed, and each handler
 * returns "{}".
 */
package com.yc.ycwebviewsdk.interfaces;

import android.app.Activity;
import android.view.View;

import com.yc.ycwebviewsdk.utils.NavUtils;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;

import org.json.JSONObject;

public class UserBehaviourJSBridge extends SimpleYCJSBridge {

    private static final String TAG = UserBehaviourJSBridge.class
            .getSimpleName();

    public Activity mActivity;

    public static final int UploadRequestCode = 34;

    private View mView;

    public UserBehaviourJSBridge(Activity activity, View view) {
        this.mActivity = activity;
        this.mView = view;
    }

    @Override
    public String showShareView(final String paramsStr) {
        // Posting starts the share UI on the view's thread instead of the bridge's background
        // thread.
        mView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = generateJsonObject(paramsStr);

                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = jsonObj.optString("title");
                    shareInfo.webUrl = jsonObj.optString("url");
                    shareInfo.imgUrl = jsonObj.optString("image");
                    shareInfo.description = jsonObj.optString("desc");
                    // Marks the share as a web-page URL. Keys missing from the JSON become empty
                    // strings.
                    shareInfo.shareType = ShareInfo.ShareType.WEBVIEWURL;
                    IShare shareService = GarrimexService.getService(IShare.class);
                    // If no share service is registered, the request is dropped without notice.
                    if(null != shareService) {
                        shareService.share(mActivity, shareInfo);
                    }

                } catch (Exception e) {
                }
            }
        });
        return super.showShareView(paramsStr);
    }

    @Override
    public String addCollectionVideo(String paramsStr) {
        try {
            IDataSource dataSource = GarrimexService.getService(IDataSource.class);
            // If the registry returns null for either service, the resulting exception is caught,
            // and the reply is still "{}".
            if(dataSource.isLogined()){
                JSONObject json = generateJsonObject(paramsStr);
                String title = json.optString("title","");
                String vid = json.optString("vid","");
                String showId = json.optString("showId","");
            }else{
                ILaunch launch = GarrimexService.getService(ILaunch.class);
                // A user who is not logged in is sent to login, with false passed as given.
                launch.goLogin(mActivity, false);
            }
        } catch (Throwable e){}
        return RESULT_EMPTY;
    }

    @Override
    public String showUploadVideoPage(String paramsStr) {
        JSONObject json = generateJsonObject(paramsStr);
        // A missing topic becomes "", which is still passed to the upload screen.
        String topic = json.optString("topic","");
        NavUtils.goUpload(mActivity, topic, 123);
        return RESULT_EMPTY;
    }
}
