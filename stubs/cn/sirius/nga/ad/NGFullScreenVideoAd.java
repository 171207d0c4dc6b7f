package cn.sirius.nga.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import cn.sirius.nga.config.AdPlacement;

/** Stand-in for the ad SDK: a full-screen video, played as its placeholder in a dialog. */
public class NGFullScreenVideoAd extends NGAd {
	public interface FullScreenVideoAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onSkippedVideo();
	}
	
	private FullScreenVideoAdInteractionListener listener;
	
	NGFullScreenVideoAd(Context context, AdPlacement placement) {
		super(context, placement, Color.rgb(0xE6, 0x51, 0x00));
	}
	
	public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
		this.listener = listener;
	}
	
	public void showFullScreenVideoAd(Activity activity) {
		play(activity, listener::onAdShow, listener::onAdVideoBarClick, () -> {
			listener.onVideoComplete();
			listener.onAdClose();
		});
	}
}
