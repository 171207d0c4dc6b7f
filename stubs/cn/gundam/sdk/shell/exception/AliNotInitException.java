package cn.gundam.sdk.shell.exception;

/** Stand-in for the UC game SDK: a call made before init is done. */
public class AliNotInitException extends Exception {
}
