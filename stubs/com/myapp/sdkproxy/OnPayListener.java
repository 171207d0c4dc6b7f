package com.myapp.sdkproxy;

/** Stand-in for the host framework (com.myapp.sdkproxy): the game's pay callbacks. */
public interface OnPayListener {
	void onPaySuccess();
	void onPayFailure(int code, String msg);
}
