package com.yc.ycwebviewsdk.listener;

public interface WebJSReturnListener {
    /**
     * 更新分享信息
     *
     * @param json
     */
    void updateShareInfo(String json);

    /**
     * 更新更多页面上面的icon
     *
     * @param iconUrl
     */
    void updateMoreIcon(String iconUrl);
}
