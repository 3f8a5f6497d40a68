// Stand-in for the host app's mobile identity check: unidentified at first, identified once its
// page is asked for.
package com.garrimex.base.utils;

import android.content.Context;
import android.util.Log;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.LocalServices;

public class MobileIdentifyUtil {
    public static boolean isMoibleIdentified() {
        return GarrimexService.getService(LocalServices.class).mobileIdentified;
    }

    public static void goToMobileIdentityPage(Context context) {
        Log.i("MobileIdentifyUtil", "goToMobileIdentityPage");
        GarrimexService.getService(LocalServices.class).mobileIdentified = true;
    }
}
