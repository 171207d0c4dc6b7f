package cn.sirius.nga.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.dislike.NGAdDislike;

/** Stand-in for the ad SDK: a banner. Shown once its view is on screen; a long click is the dislike choice. */
public class NGExpressAd extends NGAd {
	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);
		void onAdShow(View view, int type);
	}
	
	private static final int TYPE = 1;
	
	NGExpressAd(Context context, AdPlacement placement) {
		super(context, placement, Color.rgb(0x2E, 0x7D, 0x32));
	}
	
	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		view.setOnClickListener(v -> listener.onAdClicked(v, TYPE));
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				listener.onAdShow(v, TYPE);
			}
			
			@Override
			public void onViewDetachedFromWindow(View v) {}
		});
	}
	
	public void setDislikeCallback(Activity activity, NGAdDislike.DislikeInteractionCallback callback) {
		view.setOnLongClickListener(v -> {
			callback.onSelected(0, "not interested", false);
			return true;
		});
	}
	
	public void uploadDislikeEvent(String event) {}
	
	public View getExpressAdView() {
		return view;
	}
}
