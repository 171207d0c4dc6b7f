package cn.sirius.nga;

import android.content.Context;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAd;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

/**
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: its ads are placeholders made on
 * this machine. Every answer comes on the main looper.
 */
public class NGAdSdk {
	public interface Callback {
		void success();
		void fail(int code, String msg);
	}
	
	private static NGAdSdk sdk;
	private boolean ready;
	private boolean failNextLoad;
	
	public static void init(Context context, NGAdConfig config, Callback callback) {
		boolean ok = !TextUtils.isEmpty(config.getAppId());
		NGAd.post(() -> {
			if (ok) {
				callback.success();
			} else {
				callback.fail(4000, "no app id");
			}
		}, 0);
	}
	
	public static void start(Callback callback) {
		NGAd.post(() -> {
			getAdManager().ready = true;
			callback.success();
		}, 0);
	}
	
	public static boolean isSdkReady() {
		return getAdManager().ready;
	}
	
	public static NGAdSdk getAdManager() {
		if (sdk == null) {
			sdk = new NGAdSdk();
		}
		return sdk;
	}
	
	public NGAdBase createAdNative(Context context) {
		return new NGAdBase(context);
	}
	
	/** The stand-in's own call, for tries and tests: the next ad load fails. */
	public void failNextLoad() {
		failNextLoad = true;
	}
	
	/** Whether this load fails; a failure is used once. */
	public boolean takeLoadFailure() {
		boolean fails = failNextLoad;
		failNextLoad = false;
		return fails;
	}
}
