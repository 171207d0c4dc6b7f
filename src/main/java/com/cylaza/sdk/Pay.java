/*
 * Starts SDK payments for a PayOrder and tracks the payment in progress in a private "uc_pay"
 * preferences file. pay checks the provider value that onCreate sets, so onCreate must run first.
 * pay then stores the request id, builds the SDK parameters and marks isPaying through startPay.
 * App's payment-event handlers later call afterPay and notify the listener kept in _listener.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.text.DecimalFormat;

public class Pay {
	private static final String TAG = "Pay";
	private static Pay _this = null;
	
	public static Pay GET() {
		if (_this == null) {
			_this = new Pay();
		}
		
		return _this;
	}
	
	private Activity _activity;
	private Handler _handler;
	private PayOrder _order;
	/**
	 * Public so App's receiver can notify it; each pay call overwrites it.
	 */
	public OnPayListener _listener;
	
	private boolean running = false;
	private boolean isPaying = false;
	
	public void onCreate(Activity activity) {
		_activity = activity;
		_handler = new Handler(_activity.getMainLooper());
		SdkProxy.setAppInfo("provider", "uc");
	}
	
	/**
	 * True from startPay until afterPay runs on a result or an exception.
	 */
	public boolean IsPaying(){
		return isPaying;
	}
	
	/**
	 * Returns silently while running is set. When the provider is not "uc", the listener gets -1
	 * at once and nothing is stored. The listener and order are kept for the payment result
	 * handlers.
	 */
	public void pay(Activity activity, String reqId, PayOrder order, OnPayListener listener) {
		if (running) {
			return;
		}
		
		if (!"uc".equals(SdkProxy.getAppInfo(".", "provider"))) {
			listener.onPayFailure(-1, "暂未开通");
			return;
		}
		
		beforePay(activity, reqId);
		
		_order = order;
		_listener = listener;
		
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("app_name", SdkProxy.getAppName());
		sdkParams.put("product_name", order.getName());
		sdkParams.put("order_amount", formatPrice(order.getAmount()));
		sdkParams.put("notify_url", "");
		sdkParams.put("attach_info", "");
		sdkParams.put("cp_order_id", order.getId());
		try {
			 // startPay marks the payment before the SDK call. If either call throws, afterPay
			 // undoes the marks and the listener gets -1 with the exception text.
			 startPay(activity,order.getId());// 立即支付时启动支付流程
			 UCGameSdk.defaultSdk().pay(activity, sdkParams);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,"charge failed - Exception: " + e.toString() + "\n");
			afterPay(activity);
			listener.onPayFailure(-1, e.toString());
		}
	}
	
	/**
	 * commit writes synchronously, so payId is on disk before the SDK is called.
	 */
	private void beforePay(Activity activity, String payId) {
		SharedPreferences pref = activity.getSharedPreferences("uc_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("payId", payId);
		edit.commit();
	}
	
	/**
	 * Removes both stored keys and clears isPaying. It is package-private so App's receiver can
	 * call it.
	 */
	void afterPay(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences("uc_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.remove("payId");
		edit.remove("reqId");
		edit.commit();
		
		isPaying = false;
	}
	
	private void startPay(Activity activity, String reqId){
		SharedPreferences pref = activity.getSharedPreferences("uc_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("reqId", reqId);
		edit.commit();
		
		isPaying = true;
	}
		
	public void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		SharedPreferences pref = activity.getSharedPreferences("uc_pay", Context.MODE_PRIVATE);
		if (pref.contains("payId")) {
			pref.getString("reqId", "");
		}
	}
	
	/**
	 * Converts an amount in cents to a two-decimal string using float division; for example 1999
	 * becomes "19.99" and 5 becomes "0.05".
	 */
	private String formatPrice(int amount) {
		DecimalFormat format = new DecimalFormat("#0.00");
		return format.format(amount / 100f);
	}
}
