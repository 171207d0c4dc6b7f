package cn.sirius.nga.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the ad SDK: a reward video, played as its placeholder in a dialog. After
 * failNextPlay() the next play fails, and ends with no reward.
 */
public class NGRewardVideoAd extends NGAd {
	public interface RewardAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onVideoError();
		void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
		void onSkippedVideo();
	}
	
	private static boolean failNextPlay;
	private RewardAdInteractionListener listener;
	
	NGRewardVideoAd(Context context, AdPlacement placement) {
		super(context, placement, Color.rgb(0x6A, 0x1B, 0x9A));
	}
	
	/** The stand-in's own call, for tries and tests: the next play fails. */
	public static void failNextPlay() {
		failNextPlay = true;
	}
	
	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}
	
	public void showRewardVideoAd(Activity activity) {
		boolean fails = failNextPlay;
		failNextPlay = false;
		play(activity, () -> {
			listener.onAdShow();
			if (fails) {
				listener.onVideoError();
			}
		}, listener::onAdVideoBarClick, () -> {
			if (!fails) {
				listener.onVideoComplete();
				listener.onRewardArrived(true, 0, new Bundle());
			}
			listener.onAdClose();
		});
	}
}
