/*
 * Forwards the page's initPageInfo call to the listener's updateMoreIcon with the raw params
 * string unchanged, then returns "{}" from the base class.
 */
package com.yc.ycwebviewsdk.interfaces;

import android.webkit.JavascriptInterface;

import com.yc.ycwebviewsdk.listener.WebJSReturnListener;

public class GameInitPageInFoJSBridge extends SimpleYCJSBridge {
    private static final String TAG = GameInitPageInFoJSBridge.class
            .getSimpleName();
    private WebJSReturnListener listener;
    public GameInitPageInFoJSBridge(WebJSReturnListener wrapper) {
       listener = wrapper;
    }

    @JavascriptInterface
    @Override
    public String initPageInfo(String params) {
        // Needs a non-null listener, since the constructor stores whatever it receives.
        listener.updateMoreIcon(params);
        return super.initPageInfo(params);
    }
}
