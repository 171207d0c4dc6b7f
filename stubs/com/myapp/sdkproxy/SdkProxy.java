package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.io.InputStream;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for the host framework (com.myapp.sdkproxy): the calls that the adapter makes. The app
 * info is the asset app_info.json, with the values that setAppInfo puts on top of it.
 */
public class SdkProxy {
	private static Application app;
	private static JSONObject info;
	
	static void init(Application application) {
		app = application;
		try (InputStream in = app.getAssets().open("app_info.json")) {
			info = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			info = new JSONObject();
		}
	}
	
	/** The value at path, split at separator, as text (an object as its JSON text); null when there is none. */
	public static String getAppInfo(String separator, String path) {
		Object node = info;
		try {
			for (String key : path.split(Pattern.quote(separator))) {
				node = new JSONObject(node.toString()).opt(key);
			}
		} catch (Exception e) {
			return null;
		}
		return node == null ? null : node.toString();
	}
	
	public static void setAppInfo(String key, String value) {
		try {
			info.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getAppName() {
		return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
	}
	
	public static int getAppIcon() {
		return app.getApplicationInfo().icon;
	}
	
	/** The class name of the game's main activity. */
	public static String getLauncher(Context context) {
		return getAppInfo(".", "launcher");
	}
	
	public static String getPid() {
		return getAppInfo(".", "pid");
	}
	
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/** Opens the protocol screen; the user's answer comes back as the activity's result, RESULT_OK when agreed. */
	public static void openProtocol(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ProtocolActivity.class), requestCode);
	}
}
