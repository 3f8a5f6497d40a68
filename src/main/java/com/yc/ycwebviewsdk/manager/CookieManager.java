/*
 * Reads, parses, writes and expires cookies in the WebView cookie store, and offers URL helpers
 * for appending and splitting query parameters. getCookie parses cookie strings into name-to-value
 * maps. setCookie writes each pair back as its own "name=value" string, optionally scoped to the
 * last two labels of the host via getTopDomain, and then syncs the store. clearCookie reuses that
 * write path, appending an Expires attribute set to the current time to every cookie of a URL. One
 * instance is shared through getInstance.
 */
package com.yc.ycwebviewsdk.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CookieManager {
    private static final String TAG = CookieManager.class.getSimpleName();
    private static CookieManager mInstance;

    private CookieManager() {

    }

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static CookieManager getInstance() {
        if (mInstance == null) {
            mInstance = new CookieManager();
        }
        return mInstance;
    }

    private boolean isIP(String ip) {
        String regex = "(([0-9]{1,3}\\.){3}[0-9]{1,3})";
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(ip);
        return matcher.find() && matcher.group().equals(ip);
    }

    /**
     * Keeps the last two labels of a non-IP host: for "m.news.example.com" the prefix
     * "m.news.example" has its last dot at index 6, so the result is "example.com", and a
     * two-label host is returned whole. A host without a dot makes substring throw, leaving the
     * full host; a URL with no host yields "".
     */
    private String getTopDomain(String url) {
        String topDomain = null;

        try {
            topDomain = Uri.parse(url).getHost();

            if (!isIP(topDomain)) {
                topDomain = topDomain.substring(topDomain.substring(0, topDomain.lastIndexOf('.')).lastIndexOf('.') + 1);
            }
        } catch (Exception e) {
        }

        if (topDomain == null) {
            topDomain = "";
        }

        return topDomain;
    }

    public String addParamsToURL(String url, String params) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        try {
            if (uri.getScheme() != null) {
                sb.append(uri.getScheme()).append(":");
            }

            String schemeSpecificPart = uri.getEncodedSchemeSpecificPart();
            sb.append(schemeSpecificPart);
            if (schemeSpecificPart.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append(params);

            if (uri.getFragment() != null) {
                sb.append("#").append(uri.getFragment());
            }
        } catch (Exception e) {
            sb = new StringBuilder().append(url);
        }

        return sb.toString();
    }

    /**
     * An empty URL, or one with no stored cookies, yields an empty map.
     */
    public Map<String, String> getCookieFromURL(String url) {
        String cookie = "";
        if (!TextUtils.isEmpty(url)) {
            android.webkit.CookieManager instance = android.webkit.CookieManager.getInstance();
            cookie = instance.getCookie(url);
        }

        return getCookie(cookie);
    }

    public Map<String, String> getCookie(String cookie) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cookie)) {
            // Group 1 is the name, running from the string start or a ";" up to the first "=".
            // Group 3 is the value up to the next ";" or the end. So "a=1; b=x=y" gives a→1 and
            // b→x=y after trimming.
            Pattern pattern = Pattern.compile("((?<=(^|;)).*?(?=\\=))\\=((?<=(\\=)).*?(?=(;|$)))");
            Matcher matcher = pattern.matcher(cookie);

            while (matcher.find()) {
                if (matcher.groupCount() > 3) {
                    String key = matcher.group(1);
                    String value = matcher.group(3);

                    // Pairs with an empty name are dropped; a later duplicate name overwrites the
                    // earlier one.
                    if (TextUtils.isEmpty(key) || value == null) {
                        continue;
                    }

                    map.put(key.trim(), value.trim());
                }
            }
        }

        return map;
    }

    /**
     * Values from cookie2 win on duplicate names, since its map is put over cookie1's.
     */
    public Map<String, String> mergeCookie(String cookie1, String cookie2) {
        Map<String, String> map1 = getCookie(cookie1);
        Map<String, String> map2 = getCookie(cookie2);

        map1.putAll(map2);
        return map1;
    }

    public void clearCookie(Context context, WebView webView) {
        clearCookie(context, webView, null);
    }

    /**
     * 清除WebView历史记录及当前页面对应url的cookie
     */
    public void clearCookie(Context context, WebView webView, ClearCookieFilter filter) {
        // Every history entry that passes the filter (all of them when the filter is null) is
        // expired, then the current URL is checked the same way.
        WebBackForwardList list = webView.copyBackForwardList();
        for (int i = 0; list != null && i < list.getSize(); i++) {
            WebHistoryItem history = list.getItemAtIndex(i);
            if (history == null) {
                continue;
            }

            String url = history.getUrl();
            if (url == null) {
                continue;
            }

            if (filter == null || filter.shouldClearUrl(url)) {
                clearCookie(context, url);
            }
        }

        String url = webView.getUrl();
        if (url == null) {
            return;
        }

        if (filter == null || filter.shouldClearUrl(url)) {
            clearCookie(context, url);
        }
    }

    /**
     * Each value gets ";Expires=<now in GMT>" appended and is rewritten through setCookie with the
     * default top-domain scope, so the stored cookie carries an expiry of the current moment. Both
     * maps come from the same lookup, so every key in expired is overwritten.
     */
    public void clearCookie(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> map = getCookieFromURL(url);
        Map<String, String> expired = getCookieFromURL(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            expired.put(entry.getKey(), entry.getValue() + ";Expires=" + new Date().toGMTString());
        }
        map.clear();

        //expired处理
        setCookie(context, url, expired);
    }

    /**
     * 设置cookie, 默认全局domain
     */
    public void setCookie(Context context, String url, String cookie) {
        setCookie(context, url, cookie, true);
    }

    /**
     * 设置cookie, 默认全局domain
     */
    public void setCookie(Context context, String url, Map<String, String> map) {
        setCookie(context, url, map, true);
    }

    /**
     * 设置cookie, 先解析cookie字符串
     */
    public void setCookie(Context context, String url, String cookie, boolean allowTopDomain) {
        setCookie(context, url, getCookie(cookie), allowTopDomain);
    }

    /**
     * 设置cookie, 可处理顶级domain
     */
    public void setCookie(Context context, String url, Map<String, String> map, boolean allowTopDomain) {
        // Nothing is written for an empty URL, and nothing is synced when the map is null or
        // empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String domain = "";
        if (allowTopDomain) {
            String topDomain = getTopDomain(url);
            if (!TextUtils.isEmpty(topDomain)) {
                // For "example.com" this gives ";domain=.example.com;path=/;", while an IP gets no
                // leading dot; it is appended after each "name=value".
                domain = ";domain=" + (isIP(topDomain) ? "" : ".") + topDomain + ";";
                domain = domain + "path=/;";
            }
        }

        // createInstance must run before CookieSyncManager.getInstance below, which otherwise
        // throws.
        CookieSyncManager.createInstance(context);
        android.webkit.CookieManager instance = android.webkit.CookieManager.getInstance();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry entry : map.entrySet()) {
                // A map entry's toString is "name=value", so each cookie is set as a separate
                // string followed by the domain suffix.
                String value = entry.toString() + domain;
                instance.setCookie(url, value);
            }

            CookieSyncManager.getInstance().sync();
        }
    }

    private void clearDefaultCookie() {
        CookieHandler cookieHandler = CookieHandler.getDefault();

        if (cookieHandler instanceof java.net.CookieManager) {
            CookieStore cookieStore = ((java.net.CookieManager) cookieHandler).getCookieStore();
            cookieStore.removeAll();
        }
    }

    /**
     * Collects values per key in first-seen order: the query "a=1&a=2&b&c=" gives a→[1,2],
     * b→[null], c→[null]. A pair starting with "=" keeps the whole pair as its key. A URL that
     * URI.create rejects returns an empty map.
     */
    public Map<String, List<String>> splitQuery(String url) {
        Map<String, List<String>> query_pairs = new LinkedHashMap<>();
        try {
            String query = URI.create(url).getQuery();
            if (query == null) {
                return query_pairs;
            }

            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String key;
                int idx = pair.indexOf("=");
                if (idx > 0) {
                    key = pair.substring(0, idx);
                } else {
                    key = pair;
                }
                if (!query_pairs.containsKey(key)) {
                    query_pairs.put(key, new LinkedList<String>());
                }

                String value = idx > 0 && pair.length() > idx + 1 ? pair.substring(idx + 1) : null;
                query_pairs.get(key).add(value);
            }
        } catch (Throwable t) {
        }

        return query_pairs;
    }

    /**
     * Replaces the process-wide java.net default handler with one that refuses every cookie; it
     * does not touch the android.webkit store used by the rest of this class.
     */
    public void setDefaultNoneAcceptCookieManager() {
        CookieHandler.setDefault(new java.net.CookieManager(null, CookiePolicy.ACCEPT_NONE));
    }

    /**
     * Returns "" when the data-source service is absent or the lookup throws.
     */
    public String getAppCookie() {
        try {
            IDataSource service = GarrimexService.getService(IDataSource.class);
            if (service != null) {
                return service.getCookie();
            }
        } catch (Throwable t) {
        }

        return "";
    }

    public static final String URL_MAIN = "http://www.youku.com";

    /**
     * Decides for each URL whether clearCookie expires its cookies.
     */
    public interface ClearCookieFilter {
        boolean shouldClearUrl(String url);
    }
}
