package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host framework (com.myapp.sdkproxy): the base of a channel adapter, with the
 * host's defaults. The host forwards the game's calls to it.
 */
public abstract class ISdkClient {
	public void onCreate(Application app) {
		SdkProxy.init(app);
	}
	public void attachBaseContext(Application app, Context base) {}
	public void onCreate(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onResume(Activity activity) {}
	public void onDestroy() {}
	public void onStop() {}
	public void onRestart() {}
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onActive(Activity activity) {}
	public boolean isMusicEnable(Activity activity) {
		return true;
	}
	public void onMoreGame(Activity activity) {}
	public void onExit(Activity activity, OnExitListener listener) {}
	public void pay(Activity activity, String reqId, PayOrder order, OnPayListener listener) {}
	public void check_pay(Activity activity, String reqId, PayOrder order, OnPayListener listener) {}
	public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {}
	public boolean isBannerAdLoaded(Activity activity) {
		return false;
	}
	public void showBannerAd(Activity activity) {}
	public void hideBannerAd(Activity activity) {}
	public void destroyBannerAd(Activity activity) {}
	public void loadInterstitialAd(Activity activity, OnAdListener listener) {}
	public boolean isInterstitialAdLoaded(Activity activity) {
		return false;
	}
	public void showInterstitialAd(Activity activity) {}
	public void destroyInterstitialAd(Activity activity) {}
	public void loadRewardVideoAd(Activity activity, OnAdListener listener) {}
	public boolean isRewardVideoAdLoaded(Activity activity) {
		return false;
	}
	public void showRewardVideoAd(Activity activity) {}
	public void destroyRewardVideoAd(Activity activity) {}
}
