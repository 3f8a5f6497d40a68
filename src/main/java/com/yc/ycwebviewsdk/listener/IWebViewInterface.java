/*
 * Lets callers show or hide the action bar and set its title.
 */
package com.yc.ycwebviewsdk.listener;

public interface IWebViewInterface {
    void setActionBarVisible(boolean visible);
    void setTitle(String title);
}
