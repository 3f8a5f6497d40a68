/*
 * Static helpers that answer device questions (tablet-like display, network availability) and
 * account questions (login state, user id) by delegating to services from a shared service
 * registry, plus a toast helper. The natural orientation is computed once and cached in a static
 * field for the rest of the process.
 */
package com.yc.ycwebviewsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.NetUtils;

public class BaseUtils {
	private static final String TAG = BaseUtils.class.getSimpleName();
	/**
	 * Zero means not yet computed; only the nonzero portrait or landscape constants are ever
	 * stored, so every call after the first returns the cached value.
	 */
	private static int DEFAULT_ORIENTATION;

	public static boolean isMiPad() {
		return !TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("MI PAD");
	}

	public static boolean isPad() {
		// Treated as a tablet when the natural orientation is landscape or the model string
		// matches; the registry's static context must be non-null on the first call.
		return Configuration.ORIENTATION_LANDSCAPE == getDeviceDefaultOrientation(GarrimexService.context) || isMiPad();
	}


	public static int getDeviceDefaultOrientation(Context context) {
		if (DEFAULT_ORIENTATION == 0) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Configuration config = context.getResources().getConfiguration();
			int rotation = windowManager.getDefaultDisplay().getRotation();
			// Derives the natural axis: an unrotated (0 or 180) screen that is currently
			// landscape, or a 90/270-rotated screen that is currently portrait, means the device
			// is landscape-native. Example: rotation 90 with a portrait configuration yields
			// landscape.
			if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
					config.orientation == Configuration.ORIENTATION_LANDSCAPE)
					|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
					config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
				DEFAULT_ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
			} else {
				DEFAULT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
			}
		}
		return DEFAULT_ORIENTATION;
	}

	public static boolean hasInternet() {
		return NetUtils.isNetworkAvailable();

	}

	public static void showTips(int id) {
		YCToast.show(id);
	}


	public static boolean isLogined() {
		return GarrimexService.getService(IDataSource.class).isLogined();
	}

	public static String getUid() {
		IDataSource iDataSource = GarrimexService.getService(IDataSource.class);
		// Returns an empty string rather than null when no user info is cached.
		return GarrimexService.getService(IDataSource.class).getCachedYCUserInfo() != null ? iDataSource
				.getCachedYCUserInfo().encoderUserId
				: "";
	}
}
