package cn.sirius.nga.ad;

import android.content.Context;
import android.text.TextUtils;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.AdPlacement;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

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
		load(placement, listener::onSplashLoadFail, () -> {
			NGSplashAd ad = new NGSplashAd(context, placement);
			listener.onSplashLoadSuccess(ad);
			listener.onSplashRenderSuccess(ad);
		});
	}
	
	public void loadBannerExpressAd(AdPlacement placement, ExpressAdListener listener) {
		load(placement, error -> listener.onError(error.getCode(), error.getMsg()),
				() -> listener.onExpressAdLoad(Collections.singletonList(new NGExpressAd(context, placement))));
	}
	
	public void loadFullScreenVideoAd(AdPlacement placement, FullScreenVideoAdListener listener) {
		load(placement, error -> listener.onError(error.getCode(), error.getMsg()), () -> {
			NGFullScreenVideoAd ad = new NGFullScreenVideoAd(context, placement);
			listener.onFullScreenVideoAdLoad(ad);
			listener.onFullScreenVideoCached(ad);
		});
	}
	
	public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
		load(placement, error -> listener.onError(error.getCode(), error.getMsg()), () -> {
			NGRewardVideoAd ad = new NGRewardVideoAd(context, placement);
			listener.onRewardVideoAdLoad(ad);
			listener.onRewardVideoCached(ad);
		});
	}
	
	/** Answers on the main looper: failed with why, or loaded. */
	private static void load(AdPlacement placement, Consumer<NGAdError> failed, Runnable loaded) {
		NGAd.post(() -> {
			NGAdError error = check(placement);
			if (error != null) {
				failed.accept(error);
			} else {
				loaded.run();
			}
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
