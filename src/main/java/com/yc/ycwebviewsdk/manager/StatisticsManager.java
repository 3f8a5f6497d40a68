/*
 * Reports page views and toolbar or menu clicks of the web page through StatisticsDriver. onResume
 * and onPause bracket the visible period with a flag, and every click method reports only while
 * that flag is set, so clicks before the first onResume or after onPause are dropped. setSpmUrl
 * stores a flag and a string that the next onResume passes along with the page-view start.
 */
package com.yc.ycwebviewsdk.manager;

import android.app.Activity;

import com.yc.ycwebviewsdk.statistics.StatisticsDriver;

public class StatisticsManager {
    /**
     * True between onResume and onPause; every click report checks it.
     */
    private boolean mIsInLifeCircle = false;
    private boolean mIsSetSpm = false;
    private String mSetSpmStr = "";

    public void onResume(Activity activity) {
        mIsInLifeCircle = true;
        StatisticsDriver.utOnPvResume(activity,mIsSetSpm,mSetSpmStr);
    }

    public void onPause(Activity activity) {
        mIsInLifeCircle = false;
        StatisticsDriver.utOnPvPause(activity);
    }

    /**
     * These values are read only in onResume, so a change made while the page is already resumed
     * is sent at the next resume.
     */
    public void setSpmUrl(boolean isSetSpm, String setSpmStr) {
        mIsSetSpm = isSetSpm;
        mSetSpmStr = setSpmStr;
    }

    /**
     * Besides the click, passes the same identifier to utUpdateNext; onTitleClose does this as
     * well, while the other click methods report the click alone.
     */
    public void onShareClick(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "share", "a2h2n.8296439.list.activeshare");
            StatisticsDriver.utUpdateNext("a2h2n.8296439.list.activeshare");
        }
    }

    public void onRefreshClick(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "refresh", "a2h2n.8296439.list.refresh");
        }
    }

    public void onCopyClick(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "copy", "a2h2n.8296439.list.copy");
        }
    }

    public void onExplorerClick(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "explorer", "a2h2n.8296439.list.explorer");
        }
    }

    public void onCloseDialog(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "close2", "a2h2n.8296439.list.close");
        }
    }

    public void onBackClick(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "return", "a2h2n.8296439.top.return");
        }
    }

    public void onMoreClick(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "threepoint", "a2h2n.8296439.top.detail");
        }
    }

    public void onTitleClose(Activity activity) {
        if (mIsInLifeCircle) {
            StatisticsDriver.utOnViewClicked(activity, "page_td_webview", "close1", "a2h2n.8296439.top.close");
            StatisticsDriver.utUpdateNext("a2h2n.8296439.top.close");
        }
    }
}
