package cn.sirius.nga.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sirius.nga.config.AdPlacement;

/**
 * Stand-in for the ad SDK: what its ads share. The ad is a placeholder, a solid coloured box with
 * the word "AD" of the placement's size, and it is its own mediation manager.
 */
public class NGAd {
	protected final View view;
	private boolean destroyed;
	
	NGAd(Context context, AdPlacement placement, int color) {
		TextView box = new TextView(context);
		box.setText("AD");
		box.setTextColor(Color.WHITE);
		box.setGravity(Gravity.CENTER);
		box.setBackgroundColor(color);
		int width = placement.getWidth() > 0 ? placement.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
		int height = placement.getHeight() > 0 ? placement.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
		box.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		view = box;
	}
	
	public NGAd getMediationManager() {
		return this;
	}
	
	public boolean isReady() {
		return !destroyed;
	}
	
	/** The ad is gone: its placeholder leaves the screen. */
	public void destroy() {
		destroyed = true;
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
	
	public static void post(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}
	
	/** Plays the ad in a full-screen dialog: shown at once, a click on it, and its end when the dialog closes. */
	void play(Activity activity, Runnable shown, Runnable clicked, Runnable ended) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		view.setOnClickListener(v -> clicked.run());
		dialog.setOnDismissListener(d -> ended.run());
		dialog.show();
		shown.run();
	}
}
