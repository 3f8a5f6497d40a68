/*
 * Callbacks for the back, close and more buttons of an action bar.
 */
package com.yc.ycwebviewsdk.listener;

public interface ActionbarClickListener {
    void onAcBarBackClick();
    void onAcBarCloseClick();
    void onAcBarMoreClick();
}
