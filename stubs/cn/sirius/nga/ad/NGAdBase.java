package cn.sirius.nga.ad;

import android.content.Context;
import android.text.TextUtils;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.AdPlacement;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK: loads the placeholder ads. An empty code id fails the load, and so does
 * the next load after NGAdSdk.getAdManager().failNextLoad().
 */
public class NGAdBase {
	public interface SplashAdListener {
		void onSplashLoadSuccess(NGSplashAd ad);
		void onSplashLoadFail(NGAdError error);
		void onSplashRenderSuccess(NGSplashAd ad);
		void onSplashRenderFail(NGSplashAd ad, NGAdError error);
	}
	
	public interface ExpressAdListener {
		void onError(int code, String msg);
		void onExpressAdLoad(List<NGExpressAd> ads);
	}
	
	public interface FullScreenVideoAdListener {
		void onError(int code, String msg);
		void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad);
		void onFullScreenVideoCached(NGFullScreenVideoAd ad);
	}
	
	public interface RewardVideoAdListener {
		void onError(int code, String msg);
		void onRewardVideoAdLoad(NGRewardVideoAd ad);
		void onRewardVideoCached(NGRewardVideoAd ad);
	}
	
	private final Context context;
	
	public NGAdBase(Context context) {
		this.context = context;
	}
	
	public void loadSplashAd(AdPlacement placement, SplashAdListener listener, int timeout) {
		NGAd.post(() -> {
			NGAdError error = check(placement);
			if (error != null) {
				listener.onSplashLoadFail(error);
				return;
			}
			NGSplashAd ad = new NGSplashAd(context, placement);
			listener.onSplashLoadSuccess(ad);
			listener.onSplashRenderSuccess(ad);
		}, 0);
	}
	
	public void loadBannerExpressAd(AdPlacement placement, ExpressAdListener listener) {
		NGAd.post(() -> {
			NGAdError error = check(placement);
			if (error != null) {
				listener.onError(error.getCode(), error.getMsg());
			} else {
				listener.onExpressAdLoad(Collections.singletonList(new NGExpressAd(context, placement)));
			}
		}, 0);
	}
	
	public void loadFullScreenVideoAd(AdPlacement placement, FullScreenVideoAdListener listener) {
		NGAd.post(() -> {
			NGAdError error = check(placement);
			if (error != null) {
				listener.onError(error.getCode(), error.getMsg());
				return;
			}
			NGFullScreenVideoAd ad = new NGFullScreenVideoAd(context, placement);
			listener.onFullScreenVideoAdLoad(ad);
			listener.onFullScreenVideoCached(ad);
		}, 0);
	}
	
	public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
		NGAd.post(() -> {
			NGAdError error = check(placement);
			if (error != null) {
				listener.onError(error.getCode(), error.getMsg());
				return;
			}
			NGRewardVideoAd ad = new NGRewardVideoAd(context, placement);
			listener.onRewardVideoAdLoad(ad);
			listener.onRewardVideoCached(ad);
		}, 0);
	}
	
	private static NGAdError check(AdPlacement placement) {
		if (TextUtils.isEmpty(placement.getCodeId())) {
			return new NGAdError(40001, "empty code id");
		}
		if (NGAdSdk.getAdManager().takeLoadFailure()) {
			return new NGAdError(20001, "no ad");
		}
		return null;
	}
}
