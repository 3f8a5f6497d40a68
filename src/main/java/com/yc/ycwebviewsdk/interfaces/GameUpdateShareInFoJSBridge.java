/*
 * Forwards the page's upDateShareInFo call to the listener's updateShareInfo with the raw params
 * string unchanged, then returns "{}" from the base class.
 */
package com.yc.ycwebviewsdk.interfaces;

import android.webkit.JavascriptInterface;

import com.yc.ycwebviewsdk.listener.WebJSReturnListener;

public class GameUpdateShareInFoJSBridge extends SimpleYCJSBridge {
    private static final String TAG = GameUpdateShareInFoJSBridge.class
            .getSimpleName();
    private WebJSReturnListener listener;
    public GameUpdateShareInFoJSBridge(WebJSReturnListener wrapper) {
       listener = wrapper;
    }

    @JavascriptInterface
    @Override
    public String upDateShareInFo(String params) {
        // Needs a non-null listener, since the constructor stores whatever it receives.
        listener.updateShareInfo(params);
        return super.upDateShareInFo(params);
    }
}
