package cn.sirius.nga.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sirius.nga.config.AdPlacement;

/** Stand-in for the ad SDK: a splash ad. A click closes it with type 3, else it closes with type 2 after 3 s. */
public class NGSplashAd extends NGAd {
	public interface SplashAdListener {
		void onSplashAdShow(NGSplashAd ad);
		void onSplashAdClick(NGSplashAd ad);
		void onSplashAdClose(NGSplashAd ad, int closeType);
	}
	
	NGSplashAd(Context context, AdPlacement placement) {
		super(context, placement, Color.rgb(0x15, 0x65, 0xC0));
	}
	
	public View getSplashView() {
		return view;
	}
	
	public void setSplashAdListener(SplashAdListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable countDown = () -> listener.onSplashAdClose(this, 2);
		view.setOnClickListener(v -> {
			handler.removeCallbacks(countDown);
			listener.onSplashAdClick(this);
			listener.onSplashAdClose(this, 3);
		});
		listener.onSplashAdShow(this);
		handler.postDelayed(countDown, 3000);
	}
}
