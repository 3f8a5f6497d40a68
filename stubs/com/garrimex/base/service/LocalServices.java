// Stand-in for the host app's services (data source, launcher, sign-in, share). Sign-in is a
// stand-in: goLogin signs a user in at once and sends the LOGIN broadcast that the module listens for.
package com.garrimex.base.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.service.login.ILogin;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;

import java.util.UUID;

public class LocalServices implements IDataSource, ILaunch, ILogin, IShare {
    private static final String TAG = "LocalServices";

    final Context context;
    private final String guid = UUID.randomUUID().toString();
    private final String utdid = UUID.randomUUID().toString();
    private YCUserInfo user;
    public boolean mobileIdentified;

    LocalServices(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLogined() {
        return user != null;
    }

    @Override
    public YCUserInfo getCachedYCUserInfo() {
        return user;
    }

    @Override
    public String getCookie() {
        return user == null ? "" : "uid=" + user.encoderUserId + ";nickname=" + user.userName;
    }

    @Override
    public String getGUID() {
        return guid;
    }

    @Override
    public String getUtdid() {
        return utdid;
    }

    @Override
    public String getPid() {
        return context.getPackageName();
    }

    @Override
    public void goLogin(Context from) {
        user = new YCUserInfo();
        user.encoderUserId = "U" + Math.abs(guid.hashCode());
        user.userName = "user" + user.encoderUserId;
        user.imageUrls = "";
        from.sendBroadcast(new Intent("com.tudou.action.LOGIN"));
    }

    @Override
    public void goLogin(Activity activity, boolean fromPay) {
        goLogin(activity);
    }

    @Override
    public void goPlay(Context from, PlayRequest request) {
        Log.i(TAG, "goPlay " + request.tdVideoInfo.id);
    }

    @Override
    public void share(Activity activity, ShareInfo info) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.title);
        send.putExtra(Intent.EXTRA_TEXT, info.webUrl);
        activity.startActivity(Intent.createChooser(send, info.title));
    }
}
