/*
 * Reports page views, page exits, control clicks and the next page's source to the UT analytics
 * default tracker. Page-view calls build a property map and then call pageAppear and
 * updatePageProperties for the activity. That map holds a fixed spm-cnt, the guid and the user id
 * from the data-source service (the user id only when logged in), plus blank r_-prefixed fields
 * and an optional spm-url. Click calls build a control hit with the same identity fields, blank
 * click defaults and the caller's params layered on top. The public static Spm_url and isSetSpm
 * are state shared by all callers of the one-argument utOnPvResume. Every tracker call swallows
 * its exceptions, so a tracking failure never reaches the caller.
 */
package com.yc.ycwebviewsdk.statistics;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.util.HashMap;
import java.util.Map;

public class StatisticsDriver {

    private final static String TAG = StatisticsDriver.class.getSimpleName();

    public static String SET_SPM_URL = "set_spm_url";


    /** 统计来源*/
    public static String Spm_url = null;
    /**
     * When true, utOnPvResume(Activity) adds Spm_url as spm-url, but only if Spm_url is non-null;
     * being static, both values apply to every activity that resumes afterwards.
     */
    public static boolean isSetSpm = false;

    /////////////////////////////////////////// UT 接口 //////////////////////////////////////////////////////////////

    public static void utOnPvResume(Activity activity) {
        if (null == activity) return;
        // The static fields are read at call time, so they must be set before resume for spm-url
        // to be sent.
        pageStatisticsForUt(activity, "page_td_webview", "a2h2n.8296439", getPageStatisticsParams(isSetSpm, Spm_url));
    }

    /**
     * Takes the spm flag and url as arguments instead of reading or changing the static fields.
     */
    public static void utOnPvResume(Activity activity, boolean setSpm, String url) {
        if (null == activity) return;
        pageStatisticsForUt(activity, "page_td_webview", "a2h2n.8296439", getPageStatisticsParams(setSpm, url));
    }

    public static void utOnPvPause(Activity activity) {
        if (null == activity) return;
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // Closes the page that pageStatisticsForUt opened with pageAppear for this activity.
            tracker.pageDisAppear(activity);
        } catch (Exception ex) {
        }
    }

    public static void utOnViewClicked(Activity activity, String pageName, String controlId, String spm) {
        // A null activity or any empty name, control id or spm sends nothing.
        if (null == activity || TextUtils.isEmpty(pageName) || TextUtils.isEmpty(controlId) || TextUtils.isEmpty(spm))
            return;
        HashMap<String, String> param = new HashMap<>();
        param.put("spm", spm);
        // The caller's spm is sent under the key spm, while spm-cnt gets the fixed value;
        // pageClickForUt adds the blank click defaults.
        pageClickForUt(activity, pageName, controlId, "a2h2n.8296439", param);

    }


    public static void utUpdateNext(String spmUrl) {
        nextPageSourceForUt(spmUrl, getPageClickDefaultParam());
    }

    /**
     * Returns early if activity is null or pageName is empty; a non-empty controlId becomes the
     * spm-cnt property.
     */
    public static void pageStatisticsForUt(Activity activity, String pageName, String controlId, @Nullable Map<String, String> param) {
        if (null == activity || TextUtils.isEmpty(pageName)) return;
        // userId stays empty when there is no cached user info, but user_id depends only on
        // isLogined, so a logged-in user without cached info reports an empty user_id.
        String userId = "";
        if (GarrimexService.getService(IDataSource.class).getCachedYCUserInfo() != null) {
            userId = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().encoderUserId;
        }
        Map<String, String> finalParam = new HashMap<>();
        if (!TextUtils.isEmpty(controlId)) {
            finalParam.put("spm-cnt", controlId);
        }
        finalParam.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        if (GarrimexService.getService(IDataSource.class).isLogined()) finalParam.put("user_id", userId);
        // Caller params are copied last, so a key such as guid or spm-cnt in param replaces the
        // value set above.
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                finalParam.put(entry.getKey(), entry.getValue());
            }
        }

        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // The page is opened first and finalParam is then attached to it for the same
            // activity.
            tracker.pageAppear(activity, pageName);
            tracker.updatePageProperties(activity, finalParam);
        } catch (Exception ex) {
        }
    }

    /**
     * Later properties override earlier ones: spm-cnt, guid and user_id, then the blank defaults, then
     * param. A param key such as video_id replaces its blank default. No arguments are
     * null-checked here.
     */
    public static void pageClickForUt(Activity activity, String pageName, String controlId, String spmCnt, Map<String, String> param) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlId);
        builder.setProperty("spm-cnt", spmCnt);
        String userId = "";
        if (GarrimexService.getService(IDataSource.class).getCachedYCUserInfo() != null) {
            userId = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().encoderUserId;
        }
        builder.setProperty("guid", GarrimexService.getService(IDataSource.class).getGUID());
        if (GarrimexService.getService(IDataSource.class).isLogined()) builder.setProperty("user_id", userId);
        builder.setProperties(getPageClickDefaultParam());
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.setProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            tracker.send(builder.build());
        } catch (Exception ex) {
        }


    }

    public static void nextPageSourceForUt(String spmUrl, Map<String, String> param) {
        Map<String, String> finalParam = new HashMap<>();
        // The map sent is built here with only this entry, e.g. spmUrl "x" sends {spm-url=x}.
        finalParam.put("spm-url", spmUrl);
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            tracker.updateNextPageProperties(finalParam);
        } catch (Exception ex) {
        }

    }

    /**
     * Sixteen click keys, all blank; pageClickForUt adds them before the caller's params, so every
     * key is sent, staying blank unless the caller sets it.
     */
    private static Map<String, String> getPageClickDefaultParam() {
        Map<String, String> param = new HashMap<>();
        param.put("feed_pos", "");
        param.put("feed_requestid", "");
        param.put("object_id", "");
        param.put("object_type", "");
        param.put("object_title", "");
        param.put("object_num", "");
        param.put("group_id", "");
        param.put("group_num", "");
        param.put("card_type", "");
        param.put("video_source", "");
        param.put("video_type", "");
        param.put("video_id", "");
        param.put("video_title", "");
        param.put("test_type", "");
        param.put("video_opedit", "");
        param.put("recmd_resv", "");
        return param;
    }

    /**
     * The isSetSpm parameter hides the static field. spm-url is added only when the flag is true
     * and spmUrl is non-null, so (true, null) and (false, "x") both omit it; fifteen blank
     * r_-prefixed fields are always added.
     */
    private static Map<String, String> getPageStatisticsParams(boolean isSetSpm, String spmUrl) {
        Map<String, String> param = new HashMap<>();
        if (isSetSpm) {
            if (null != spmUrl)
                param.put("spm-url", spmUrl);
        }
        param.put("r_feed_pos", "");
        param.put("r_feed_requestid", "");
        param.put("r_object_id", "");
        param.put("r_object_type", "");
        param.put("r_object_title", "");
        param.put("r_object_num", "");
        param.put("r_group_id", "");
        param.put("r_group_num", "");
        param.put("r_card_type", "");
        param.put("r_video_type", "");
        param.put("r_video_source", "");
        param.put("r_video_id", "");
        param.put("r_video_title", "");
        param.put("r_test_type", "");
        param.put("r_recmd_resv", "");
        return param;
    }
}
