/*
 * Reports whether the package named in the "pkg" field is installed, by asking the PackageManager
 * for its info. The reply is a JSON string such as {"isInstalled":true}.
 */
package com.yc.ycwebviewsdk.interfaces;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;

public class CheckAPPJSBridge extends SimpleYCJSBridge {
    private static final String TAG = CheckAPPJSBridge.class
            .getSimpleName();
    private Context mContext;

    public CheckAPPJSBridge(Context context) {
        mContext = context;
    }

    @Override
    @JavascriptInterface
    public String checkAPK(String paramsStr) {
        org.json.JSONObject jsonObject = generateJsonObject(paramsStr);
        String pkg = jsonObject.optString("pkg");
        // The reply uses a different JSONObject class from the parsed argument, and toJSONString
        // serializes it.
        JSONObject result = new JSONObject();
        boolean isInstalled = false;
        // An empty or missing pkg skips the lookup and reports false.
        if (!TextUtils.isEmpty(pkg)) {
            try {
                // getPackageInfo throws NameNotFoundException for an unknown package. The
                // exception is caught, so isInstalled stays false.
                PackageInfo info = mContext.getPackageManager().getPackageInfo(
                        pkg, 0);
                if (info != null) {
                    isInstalled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        result.put("isInstalled", isInstalled);
        return result.toJSONString();
    }

}
