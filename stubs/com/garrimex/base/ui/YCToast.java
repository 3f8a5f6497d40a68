// Stand-in for the host app's toast helper: an Android toast.
package com.garrimex.base.ui;

import android.widget.Toast;

import com.garrimex.base.service.GarrimexService;

public class YCToast {
    public static void show(String text) {
        Toast.makeText(GarrimexService.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(GarrimexService.context.getString(resId));
    }
}
