/*
 * Launches screens: a fixed launcher activity, external view intents, the share, play and login
 * services from the registry, and an upload screen. Several entry points return early on null
 * input, and three swallow every Throwable, so a missing target activity or service fails
 * silently. The four open...ByScheme methods just parse the string and share startIntent.
 */
package com.yc.ycwebviewsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.ILogin;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;

public class NavUtils {
	private static final String TAG = NavUtils.class.getSimpleName();

	public static void startLauncherActivity(Context context) {
		if (null == context) {
			return;
		}
		try {
			Intent pushIntent = new Intent();
			pushIntent.setClassName(context, "com.tudou.android.ui.activity.welcome.WelcomeActivity");
			pushIntent.setAction(Intent.ACTION_MAIN);
			pushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// MAIN plus LAUNCHER with RESET_TASK_IF_NEEDED makes this act like tapping the
			// launcher icon, and NEW_TASK lets a non-activity context start it.
			pushIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(pushIntent);
		} catch (Throwable e) {
		}
	}

	public static void goSerarchActivity(Context context) {
	}

	public static void goChrom(Context context, String url) {
		if (null == context || TextUtils.isEmpty(url)) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// NO_HISTORY drops the viewer from the back stack once the user leaves it; SINGLE_TOP
			// reuses an instance already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
			context.startActivity(intent);
		} catch (Throwable e) {

		}

	}

	public static void shareWebViewLink(Activity mActivity, ShareInfo info) {
		if (null == mActivity) {
			return;
		}
		try {
			GarrimexService.getService(IShare.class).share(mActivity, info);
		} catch (Throwable e) {
		}
	}

	/**
	 * Only the video id is filled in; nothing happens when the launch service is absent.
	 */
	public static void goPlayerByVid(Context context, String vid) {
		ILaunch launch = GarrimexService.getService(ILaunch.class);
		if (launch != null) {
			PlayRequest request = new PlayRequest();
			TDVideoInfo videoInfo = new TDVideoInfo();
			videoInfo.id = vid;
			request.tdVideoInfo = videoInfo;
			launch.goPlay(context, request);
		}

	}

	public static void goLogin(Context context){
        if(context !=null){
            GarrimexService.getService(ILogin.class).goLogin(context);
        }
    }

	/**
	 * The "source" extra is always "topic"; the target is resolved from the custom upload URI
	 * rather than a class name.
	 */
	public static void goUpload(Activity activity,String uri, int requestCode) {
		Bundle mBundle = new Bundle();
		mBundle.putString("source", "topic");
		Intent i = new Intent();
		i.setData(Uri.parse("tudou://upload"));
		i.putExtras(mBundle);
		// The result comes back to this activity's onActivityResult with the given request code.
		activity.startActivityForResult(i, requestCode);
	}

	public static void startIntent(Context context, Uri data) {
		Intent intent = new Intent(Intent.ACTION_VIEW, data);
		// A non-activity context has no task to join, so NEW_TASK is added; activities start the
		// intent within their own task.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * All four ...ByScheme methods behave identically; the destination depends only on which app
	 * handles the URI.
	 */
	public static void openHomePageByScheme(Context context, String uri) {
		Uri data = Uri.parse(uri);
		startIntent(context, data);
	}

	public static void openPlayerByScheme(Context context, String uri) {
		Uri data = Uri.parse(uri);
		startIntent(context, data);
	}

	public static void openSelfChannelByScheme(Context context, String uri) {
		Uri data = Uri.parse(uri);
		startIntent(context, data);
	}

	public static void openWebviewByScheme(Context context, String uri) {
		Uri data = Uri.parse(uri);
		startIntent(context, data);
	}

}
