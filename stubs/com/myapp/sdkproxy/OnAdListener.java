package com.myapp.sdkproxy;

/** Stand-in for the host framework (com.myapp.sdkproxy): the game's ad callbacks. */
public interface OnAdListener {
	void onAdLoaded();
	void onAdFailed(String msg);
	void onAdOpening();
	void onAdOpened();
	void onAdClosed();
	void onAdCompleted();
	void onAdRewarded(String name, float amount);
}
