/*
 * Gives every YCJSBridge call a default that returns "{}", so subclasses override only the calls
 * they handle. It also provides generateJsonObject, the parser the subclasses use for their
 * argument strings. JSPoxy uses one instance of this class as its marker for a call no handler has
 * claimed.
 */
package com.yc.ycwebviewsdk.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleYCJSBridge implements YCJSBridge {
    private static final String TAG = SimpleYCJSBridge.class.getSimpleName();

    @Override
    public String loadUrl(String paramsStr) {
        // The default reply for any call a subclass does not override.
        return RESULT_EMPTY;
    }

    @Override
    public String showLoginView(String paramsStr) {

        return RESULT_EMPTY;
    }

    @Override
    public String showShareView(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String doPay(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String notifyVipChanged(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String checkAPK(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String addCollectionVideo(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String showUploadVideoPage(String paramsStr) {
        return RESULT_EMPTY;
    }

    /**
     * Never returns null for text input. Malformed text such as "abc" gives an empty object, so
     * later optX calls fall back to their defaults.
     */
    protected JSONObject generateJsonObject(String paramsStr) {
        // 添加try块捕获异常，避免输入字符串不是json格式
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(paramsStr);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    @Override
    public String closeActivity(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String setShareInfo(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String setTitleBar(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String initPageInfo(String paramsStr) {
        return RESULT_EMPTY;
    }

    @Override
    public String upDateShareInFo(String paramsStr) {
        return RESULT_EMPTY;
    }
}
