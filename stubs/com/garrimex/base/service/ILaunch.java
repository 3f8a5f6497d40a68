// Stand-in for the host app's launch service interface.
package com.garrimex.base.service;

import android.app.Activity;
import android.content.Context;

import com.garrimex.base.play.portrait.PlayRequest;

public interface ILaunch {
    void goLogin(Activity activity, boolean fromPay);

    void goPlay(Context context, PlayRequest request);
}
