/*
 * Connects the host activity to the game SDK. onCreate registers an event receiver, reads the game
 * id from the "uc" object of the fee config JSON, initializes the SDK and schedules a login three
 * seconds later. The delayed login and the init-success event can arrive in either order, so the
 * initSucc and retryLogin flags let whichever comes second perform the real login. The receiver
 * also passes exit and payment results to the listeners stored by onExit and by Pay. A failed
 * login shows a non-cancelable dialog whose button starts login again.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.cylaza.sdk.utils.Utils;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class App {
	private static final String TAG = "App";
	private static App _this = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static App GET() {
		if (_this == null) {
			_this = new App();
		}
		
		return _this;
	}
	
	private Activity _activity;
	private Handler _handler;
	private OnExitListener _listener;
	private boolean initSucc = false;
	private boolean retryLogin = false;
	/**
	 * Must run before anything else here, because login, the dialog and the receiver callbacks all
	 * use the _activity and _handler set below.
	 */
	public void onCreate(final Activity activity) {
		_activity = activity;
		_handler = new Handler(_activity.getMainLooper());
		
		// The receiver is registered before initSdk so it is already in place when the init result
		// events arrive.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		
		try {
			// If the config has no "uc" object, getJSONObject throws. An empty or non-numeric
			// gameId makes parseInt throw as well. Either way the outer catch skips the rest of
			// setup, including the scheduled login.
			JSONObject jsonObject = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee")).getJSONObject("uc");
			ParamInfo params = new ParamInfo();
			params.setGameId(Integer.parseInt(jsonObject.optString("gameId", "")));
			params.setOrientation(isLandscape(activity) ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", params);
			try {
				UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
			// The login waits 3000 ms on the main looper. If init has not succeeded by then, login
			// only sets retryLogin, and onInitSucc finishes the login later.
			_handler.postDelayed(new Runnable() {
				public void run() {
					login(activity);
				}
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Before init succeeds, this only marks a retry. After init, it clears the mark and calls the
	 * SDK login. A not-initialized exception re-arms the retry so the next init-success event
	 * tries again, and a lack-of-activity exception is dropped.
	 */
	private void login(Activity activity) {
		if (!initSucc) {
			retryLogin = true;
			return;
		}
		retryLogin = false;
		try {
			UCGameSdk.defaultSdk().login(activity, new SDKParams());
		} catch (AliNotInitException e) {
			retryLogin = true;
		} catch (AliLackActivityException e) {
		}
	}
	private void logoutGameRole() {}
	
	/**
	 * On a background thread, this sends pid, gameId, apiKey and sid to the verify endpoint and
	 * reads data.accountId from the reply. It then hands sid and the account id to
	 * switchAccountCallback. An empty reply leaves accountId empty, but the callback still runs.
	 */
	private void switchAccount(final String sid) {
		new Thread(new Runnable() {
			public void run() {
				String accountId = "";
				try {
					JSONObject jsonObject = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee")).getJSONObject("uc");
					String url = "http://203.0.113.10:9188/sync2/" + "uc/verify.jsp?"+"?pid=" + SdkProxy.getPid() + "&gameId=" + jsonObject.optString("gameId", "") + "&apikey="
							+ jsonObject.optString("apiKey", "") + "&sid=" + sid;
					byte[] b = Utils.httpGet(url);
					if (b != null && b.length > 0) {
						String json = new String(b);
						Log.e(TAG, "get:" + json);
						accountId = new JSONObject(json).optJSONObject("data").optString("accountId", "");
					} else {
						Log.e(TAG, "网络错误");
					}
					
					SDKParams sdkParams = new SDKParams();
					sdkParams.put("success", false);
					sdkParams.put("sid", sid);
					sdkParams.put("account_id", accountId);
					UCGameSdk.defaultSdk().switchAccountCallback(_activity, sdkParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void onStart() {}
	public void onRestart() {}
	public void onResume(Activity activity) {}
	public void onPause(Activity activity) {}
	public void onStop() {}
	/**
	 * Delegates to the Activity overload using the activity stored in onCreate.
	 */
	public void onDestroy() {
		onDestroy(_activity);
	}
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onDestroy(Activity activity) {}
	
	public void onExit(Activity activity, final OnExitListener listener) {	
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The listener is stored on the UI thread before exit is requested, so the
				// receiver's exit-confirm and exit-cancel handlers can reach it. A later onExit
				// call replaces it.
				_listener = listener;
				
				try {
					UCGameSdk.defaultSdk().exit(activity, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Set while a dialog is open and cleared only by its button, since the dialog cannot be
	 * cancelled; this stops dialogs from stacking.
	 */
	private boolean isAlertDialogShowing;
	/**
	 * With logout true, pressing the button calls login again, so a failed login leads the user
	 * back into the login flow until one succeeds.
	 */
	private void showAlertDialog(String title, String message, final boolean logout) {
		if (isAlertDialogShowing) return;
		isAlertDialogShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				isAlertDialogShowing = false;
				if (logout) {
					Log.e(TAG, "强制用户下线");
					login(_activity);
				}
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Returns false for a null context; otherwise returns true only when the current configuration
	 * reports landscape.
	 */
	protected static boolean isLandscape(Context ctx) {
		if (ctx == null) {
			return false;
		}
		return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * The SDK calls these annotated handlers by event id. They share initSucc, retryLogin and
	 * _listener with the methods above.
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.e(TAG, "初始化成功");
			// initSucc is set before retryLogin is checked so that the retried login passes its
			// own guard.
			initSucc = true;
			if (retryLogin) {
				login(_activity);
			}
		}
		
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			Log.e(TAG, "初始化失败：" + data);
		}
		
		// 登录成功后的通知回调
		@Subscribe(event = 4)
		private void onLoginSucc(String data) {
			Log.e(TAG, "登录成功");
		}
		
		@Subscribe(event = 5)
		private void onLoginFailed(String data) {
			Log.e(TAG, "登录失败：" + data);
			// Every login failure opens the dialog with logout true, so confirming it restarts
			// login.
			showAlertDialog("温馨提示", "根据国家防沉迷通知的相关要求，请登录并实名认证后进行游戏。", true);
		}
		
		@Subscribe(event = 23)
		private void onAccountSwitch(String sid) {
			Log.e(TAG, "切换账号：" + sid);
			// 切换账号的回调
			logoutGameRole();
			
			// After an account switch, login runs again with the activity stored in onCreate.
			login(_activity);
		}
		
		@Subscribe(event = 15)
		private void onExit(String data) {
			// Does nothing if onExit was never called.
			if(_listener != null){
				_listener.onExitConfirm();
			}
		}
		
		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			if(_listener != null){
				_listener.onExitCancel();
			}
		}
		
		@Subscribe(event = 7)
		private void onPaySucc(Bundle data) {
			// Writes result "00" into the event bundle. afterPay then clears the stored pay ids
			// and isPaying before Pay's listener is told.
			data.putString("result", "00");
			Pay.GET().afterPay(_activity);
			if(Pay.GET()._listener != null){
				Pay.GET()._listener.onPaySuccess();
			}
		}
		
		@Subscribe(event = 8)
		private void onPayFailed(String data) {
			Pay.GET().afterPay(_activity);
			if(Pay.GET()._listener != null){
				// Failure is reported to the listener with code -1 and the SDK's data string.
				Pay.GET()._listener.onPayFailure(-1, data);
			}
		}
	};
}
