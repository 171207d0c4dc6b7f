package com.myapp.sdkproxy;

/** Stand-in for the host framework (com.myapp.sdkproxy): the game's exit callbacks. */
public interface OnExitListener {
	void onExitConfirm();
	void onExitCancel();
}
