// Stand-in for the host app's cached user info.
package com.garrimex.base.service;

public class YCUserInfo {
    public String encoderUserId;
    public String userName;
    public String imageUrls;
}
