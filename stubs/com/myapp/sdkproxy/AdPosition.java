package com.myapp.sdkproxy;

/** Stand-in for the host framework (com.myapp.sdkproxy): where the banner sits. */
public enum AdPosition {
	TOP, BOTTOM
}
