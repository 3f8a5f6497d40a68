// Stand-in for the host app's login service interface.
package com.garrimex.base.service.login;

import android.content.Context;

public interface ILogin {
    void goLogin(Context context);
}
