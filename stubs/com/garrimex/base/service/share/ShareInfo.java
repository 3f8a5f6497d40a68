// Stand-in for the host app's share data.
package com.garrimex.base.service.share;

public class ShareInfo {
    public String title;
    public String webUrl;
    public String imgUrl;
    public String description;
    public ShareType shareType;

    public enum ShareType {
        WEBVIEWURL
    }
}
