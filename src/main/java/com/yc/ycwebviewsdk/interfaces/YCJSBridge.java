/*
 * Defines the calls web pages can make: each takes a JSON string and returns a JSON string, with
 * "{}" as the empty reply. JSPoxy implements the same calls as a single dispatcher. Its
 * constructor seeds a map with every interface method name, addObjects lets handler objects claim
 * the names they declare, and each call forwards through execute to the claiming handler by
 * reflection. Unclaimed names, and handlers that throw, give "{}". A call made before addObjects
 * has registered its handler also gives "{}".
 */
package com.yc.ycwebviewsdk.interfaces;

import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public interface YCJSBridge {
    String TAG = "YCJSBridge";
    /**
     * 关闭当前页面
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String closeActivity(String paramsStr);
    /**
     * 设置分享数据
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String setShareInfo(String paramsStr);

    /**
     * 设置标题栏
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String setTitleBar(String paramsStr);
    /**
     * 页面加载跳转
     *
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String loadUrl(String paramsStr);

    /**
     * 展示登录页面
     *
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String showLoginView(String paramsStr);

    /**
     * 展示分享页面
     *
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String showShareView(String paramsStr);

    /**
     * 支付
     * 
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String doPay(String paramsStr);

    /**
     * 刷新用户信息
     * 
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String notifyVipChanged(String paramsStr);

    /**
     * 检验APK是否已安装
     * 
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String checkAPK(String paramsStr);

    /**
     * 添加视频到收藏夹
     * 
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String addCollectionVideo(String paramsStr);

    /**
     * 发表视频
     * 
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String showUploadVideoPage(String paramsStr);

    /**
     * 初始化游戏Webview链接更新右上角icon
     *
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String initPageInfo(String paramsStr);

    /**
     * 游戏更新分享信息
     *
     * @param paramsStr
     * @return
     */
    @JavascriptInterface
    String upDateShareInFo(String paramsStr);

    /**
     * Interface fields are implicitly public static final. Defaults and unhandled calls return
     * this reply.
     */
    final String RESULT_EMPTY = "{}";
    final class JSPoxy implements YCJSBridge {
        /**
         * Shared marker: a name mapped to this instance counts as unclaimed, and execute returns
         * "{}" without invoking it.
         */
        private static final Object EMPTY = new SimpleYCJSBridge();
        /**
         * Keyed by method name alone, so the argument types play no part in lookup.
         */
        private Map<String,Object> API = new HashMap();
        public JSPoxy(){
            // Seeds an entry for every method the interface declares. Only these names can later
            // be claimed.
            Method[] methods = YCJSBridge.class.getDeclaredMethods();
            for(Method method : methods){
                 API.put(method.getName(),EMPTY);
            }
        }

        /**
         * 添加方法列表
         * @param params
         */
        public void addObjects(Object[] params){
            // Later handlers win. If two objects declare the same name, the one later in the
            // array, or added in a later call, replaces the earlier one.
            for(Object obj : params){
                // getDeclaredMethods sees only methods written in the handler's own class, not
                // inherited ones. For example, adding a LoadUrlJSBridge claims "loadUrl" but none
                // of its inherited "{}" defaults.
                Method[] methods = obj.getClass().getDeclaredMethods();
                for(Method method : methods){
                    String key =  method.getName();
                    // Non-null only for interface names, since each was seeded with EMPTY. Other
                    // methods, such as a handler's constructor helpers, are ignored.
                    if(API.get(key)!= null){
                        API.put(key,obj);
                    }
                }
            }
        }

        private String execute(String method,String params){
            Object resultHandle = API.get(method);
            if(resultHandle != null && resultHandle!= EMPTY){
                try {
                    // Looks the method up again on the handler's own class, where addObjects found
                    // it, so the override is invoked directly.
                    Method target = resultHandle.getClass().getDeclaredMethod(method, String.class);
                    if(target != null){
                        return (String) target.invoke(resultHandle, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return  RESULT_EMPTY;
        }

        @JavascriptInterface
        public String loadUrl(String paramsStr) {
            // The string must match the interface method name exactly, or execute finds no handler
            // and returns "{}".
            return execute("loadUrl",paramsStr);
        }
        @JavascriptInterface
        public String showLoginView(String paramsStr) {
            return execute("showLoginView",paramsStr);
        }
        @JavascriptInterface
        public String showShareView(String paramsStr) {
            return execute("showShareView",paramsStr);
        }

        @JavascriptInterface
        public String doPay(String paramsStr) {
            return execute("doPay",paramsStr);
        }
        @JavascriptInterface
        public String notifyVipChanged(String paramsStr) {
            return execute("notifyVipChanged",paramsStr);
        }

        @JavascriptInterface
        public String checkAPK(String paramsStr) {
            return execute("checkAPK",paramsStr);
        }
        @JavascriptInterface
        public String addCollectionVideo(String paramsStr) {
            return execute("addCollectionVideo",paramsStr);
        }
        @JavascriptInterface
        public String showUploadVideoPage(String paramsStr) {
            return execute("showUploadVideoPage",paramsStr);
        }
        @JavascriptInterface
        public String closeActivity(String paramsStr) {
            return execute("closeActivity",paramsStr);
        }
        @JavascriptInterface
        public String setShareInfo(String paramsStr) {
            return execute("setShareInfo",paramsStr);
        }
        @JavascriptInterface
        public String setTitleBar(String paramsStr) {
            return execute("setTitleBar",paramsStr);
        }
        @JavascriptInterface
        public String initPageInfo(String paramsStr) {
            return execute("initPageInfo",paramsStr);
        }
        @JavascriptInterface
        public String upDateShareInFo(String paramsStr) {
            return execute("upDateShareInFo",paramsStr);
        }
    }
}
