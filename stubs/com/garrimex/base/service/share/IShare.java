// Stand-in for the host app's share service interface.
package com.garrimex.base.service.share;

import android.app.Activity;

public interface IShare {
    void share(Activity activity, ShareInfo info);
}
