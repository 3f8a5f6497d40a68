// Stand-in for the host app's data source interface.
package com.garrimex.base.service;

public interface IDataSource {
    boolean isLogined();

    YCUserInfo getCachedYCUserInfo();

    String getCookie();

    String getGUID();

    String getUtdid();

    String getPid();
}
