/*
 * Handles page-control calls from web content for a WebViewWrapper: closing the host activity with
 * a result code, storing share data on the wrapper, and showing or hiding the action bar and
 * setting its title. Each handler parses its JSON argument with generateJsonObject and acts on the
 * wrapper's context only when that context is an IWebViewInterface. Share data is stored on the
 * wrapper for any context. Title-bar changes are posted with runOnUiThread, because
 * JavascriptInterface calls arrive on a background thread. Every handler then returns the base
 * class reply, "{}".
 */
package com.yc.ycwebviewsdk.interfaces;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.yc.ycwebviewsdk.listener.IWebViewInterface;
import com.yc.ycwebviewsdk.web.WebViewWrapper;

import org.json.JSONObject;

public class ActionJSBridge extends SimpleYCJSBridge {

    private WebViewWrapper mWrapper;
    public ActionJSBridge(WebViewWrapper wrapper) {
        mWrapper  = wrapper;
    }

    /**
     * 关闭Activity
     */
    @Override
    public String closeActivity(String params) {
        // The context must implement IWebViewInterface and is then also cast to Activity. Any
        // other context makes the call a no-op that still returns "{}".
        if(mWrapper.getContext() instanceof IWebViewInterface){
            Activity activity  = (Activity)mWrapper.getContext();
            JSONObject jsonObject = generateJsonObject(params);
            // A missing or non-numeric "result", or params that fail to parse, gives -1, and that
            // value is passed to setResult.
            int result = jsonObject.optInt("result",-1);
            activity.setResult(result);
            activity.finish();
        }
        return super.closeActivity(params);
    }
    //{"title":"分享标题","url":"分享URL","image":"分享缩略图","desc":"分享描述"}
    @Override
    public String setShareInfo(String params) {
        try{

            JSONObject jsonObj = generateJsonObject(params);
            WebViewWrapper.ShareInfo shareObj = new WebViewWrapper.ShareInfo();
            shareObj.title = jsonObj.optString("title");
            shareObj.url = jsonObj.optString("url");
            shareObj.image = jsonObj.optString("image");
            shareObj.desc = jsonObj.optString("desc");
            // Replaces the wrapper's share info as a whole. Keys missing from the JSON become
            // empty strings through optString.
            mWrapper.shareInfo = shareObj;
        }catch (Exception e){
        }
        return super.setShareInfo(params);
    }
    @Override
    public String setTitleBar(final String params) {
        if(mWrapper.getContext() instanceof IWebViewInterface){
            final AppCompatActivity activity  = (AppCompatActivity)mWrapper.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Parsing happens inside the runnable, so it runs on the UI thread along with
                    // the view changes.
                    JSONObject jsonObject = generateJsonObject(params);
                    // When "isShow" is absent the action bar is shown.
                    boolean isShow = jsonObject.optBoolean("isShow",true);
                    if(isShow){
                        ((IWebViewInterface)activity).setActionBarVisible(true);
                    }else{
                        ((IWebViewInterface)activity).setActionBarVisible(false);
                    }
                    String titleText = jsonObject.optString("titleText","");
                    // An empty or missing "titleText" leaves the current title as it is.
                    if(!TextUtils.isEmpty(titleText)){
                        ((IWebViewInterface)activity).setTitle(titleText);
                    }
                }
            });
        }
        return super.setTitleBar(params);
    }


}
