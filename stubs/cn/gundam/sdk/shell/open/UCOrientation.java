package cn.gundam.sdk.shell.open;

/** Stand-in for the UC game SDK: the game's orientation. */
public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
