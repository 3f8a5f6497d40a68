/*
 * Builds "javascript:" URLs that call a named page function inside try/catch and runs them through
 * WebView.loadUrl; map parameters are serialized to JSON first. ProLOG switches between console
 * logging around the call and a silent guard that skips the call when the function is undefined.
 * One instance is shared through getInstance.
 */
package com.yc.ycwebviewsdk.manager;

import android.webkit.WebView;

import java.util.Map;

import org.json.JSONObject;

public class JsManager {
    private static final String TAG = JsManager.class.getSimpleName();

    private static JsManager mInstance;
    /**
     * Static and mutable, so changing it alters every script generated afterwards by any caller.
     */
    public static boolean ProLOG = true;

    private JsManager() {

    }

    public static JsManager getInstance() {
        if (mInstance == null) {
            mInstance = new JsManager();
        }
        return mInstance;
    }

    public void loadJS(WebView webview, String method,
                       Map<String, Object> parameterMap) {
        loadJS(webview, method, generateParamsStr(parameterMap));
    }

    /**
     * Errors from building or loading the script are swallowed.
     */
    public void loadJS(WebView webview, String method, String parameter) {
        try {
            String js = generateJS(method, parameter);
            webview.loadUrl(js);
        } catch (Throwable t) {
        }
    }

    /**
     * With ProLOG true, method "f" and parameter "{}" give
     * javascript:(function(){try{console.debug('Prepare executing method >>
     * f');f({});console.debug('Post executing method >> f');}catch(e){console.error('Failed to
     * execute method >> f.'+'\n'+e);}})(), and with it false
     * javascript:(function(){try{if(typeof(f)!=='undefined'){f({});}}catch(e){}})().
     */
    public String generateJS(String method, String parameter) {
        StringBuilder js = new StringBuilder();
        js.append("javascript:(");
        js.append("function(){");
        js.append("try{");

        if (ProLOG) {
            js.append("console.debug('Prepare executing method >> ")
                .append(method).append("');");
        }

        if (!ProLOG) {
            js.append("if(typeof(").append(method).append(")!=='undefined')");
            js.append("{");
        }

        js.append(method).append("(").append(parameter).append(");");

        if (!ProLOG) {
            js.append("}");
        }

        if (ProLOG) {
            js.append("console.debug('Post executing method >> ")
              .append(method).append("');");
        }

        js.append("}").append("catch(e){");

        if (ProLOG) {
            js.append("console.error(");
            js.append("'Failed to execute method >> ").append(method).append(".'");
            js.append("+'\\n'+e);");
        }

        js.append("}").append("})()");

        return js.toString();
    }

    public String generateParamsStr(Map<String, Object> parameterMap) {
        JSONObject json = new JSONObject(parameterMap);
        return json.toString();
    }

    /**
     * Calls the page's showUploadCallback with the map as its JSON argument.
     */
    public void uploadCallTopicH5(WebView webView, Map<String, Object> parameterMap) {
        JsManager.getInstance().loadJS(webView, "showUploadCallback",
                                       parameterMap);
    }
}
