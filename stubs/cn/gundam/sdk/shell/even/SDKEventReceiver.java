package cn.gundam.sdk.shell.even;

/** Stand-in for the UC game SDK: a receiver of its events, through its methods marked with @Subscribe. */
public abstract class SDKEventReceiver {
}
