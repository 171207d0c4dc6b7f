package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here. Its answers
 * are events that reach the receivers' @Subscribe methods on the main looper. Billing answers
 * unpaid unless a test sets it paid.
 */
public class UCGameSdk {
	private static UCGameSdk sdk;
	
	public static UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}
	
	private final List<SDKEventReceiver> receivers = new ArrayList<>();
	private boolean initDone;
	private long initDelay;
	private boolean refuseNextLogin;
	private boolean paid;
	
	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}
	
	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		need(activity);
		Object game = params.get("gameParams");
		boolean ok = game instanceof ParamInfo && ((ParamInfo) game).getGameId() > 0;
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			initDone = ok;
			send(ok ? 1 : 2, ok ? null : "no game id");
		}, initDelay);
	}
	
	public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		need(activity);
		if (!initDone) {
			throw new AliNotInitException();
		}
		boolean refused = refuseNextLogin;
		refuseNextLogin = false;
		send(refused ? 5 : 4, refused ? "sign-in refused" : UUID.randomUUID().toString());
	}
	
	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		need(activity);
		if (!initDone) {
			throw new AliNotInitException();
		}
		if (!paid) {
			send(8, "not paid: " + params.get("order_amount") + " for " + params.get("product_name"));
			return;
		}
		Bundle order = new Bundle();
		order.putString("orderId", String.valueOf(params.get("cp_order_id")));
		order.putString("orderAmount", String.valueOf(params.get("order_amount")));
		send(7, order);
	}
	
	public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
		need(activity);
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> send(15, ""))
				.setNegativeButton("Cancel", (dialog, which) -> send(16, ""))
				.setCancelable(false)
				.show();
	}
	
	/** Takes the game's answer to an account switch. */
	public void switchAccountCallback(Activity activity, SDKParams params) {}
	
	/** The stand-in's own call, for tries and tests: the next init answers this much later. */
	public void delayInit(long millis) {
		initDelay = millis;
	}
	
	/** The stand-in's own call, for tries and tests: the next sign-in is refused (event 5). */
	public void refuseNextLogin() {
		refuseNextLogin = true;
	}
	
	/** The stand-in's own call, as the SDK's account menu: another account signs in (event 23). */
	public void switchAccount() {
		send(23, UUID.randomUUID().toString());
	}
	
	/** Only a test's own call sets billing to paid (event 7). */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
	
	private static void need(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}
	
	private void send(int event, Object data) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event) {
						continue;
					}
					try {
						method.setAccessible(true);
						method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {data});
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
	}
}
