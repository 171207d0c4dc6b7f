/*
 * Gives each run a fresh adapter on Robolectric's application: the constructor clears the static
 * single instances, then calls attachBaseContext and onCreate on the SdkClient. The static helpers
 * do what Android and the player would: openSplash walks SplashActivity through its protocol
 * screen, startGame builds the game's activity and hands it to the same client, play clicks and
 * closes the newest dialog, and idle moves the main looper's clock. listener builds proxies that
 * append each call to calls, which tests compare in order.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGAdSdk;
import cn.uc.gamesdk.UCGameSdk;

import com.myapp.sdkproxy.ProtocolActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's and the player's part, for the example and the tests: a fresh adapter on the
 * application, the splash and its protocol screen, the game's activity, game listeners that record
 * each call ("banner.onAdLoaded"), and a player of full-screen ads.
 */
class Host {
	/**
	 * One adapter per Host; tests and the example call it directly, as the host app would.
	 */
	final SdkClient client = new SdkClient();
	/**
	 * Every listener call in the order it happened, written as name.method or name.method[args].
	 */
	final List<String> calls = new ArrayList<>();
	private final boolean print;
	
	Host(boolean print) throws Exception {
		this.print = print;
		// App, Pay, Ads and the two SDKs are single instances that would outlive a test
		for (Class<?> single : new Class<?>[] {App.class, Pay.class, Ads.class, UCGameSdk.class, NGAdSdk.class}) {
			for (Field field : single.getDeclaredFields()) {
				// Only fields typed as the class itself are cleared; set(null, null) needs them to
				// be static, and a matching instance field would throw instead.
				if (field.getType() == single) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		// The base context comes first, then onCreate, the order Android gives an Application.
		client.attachBaseContext(app, app.getBaseContext());
		client.onCreate(app);
	}
	
	/** Android launches the splash; the user answers its protocol screen while it waits behind. */
	static ActivityController<SplashActivity> openSplash(boolean agree) {
		// setup takes the splash through create, start and resume; on create it has started the
		// protocol screen, which is read back as the next started intent.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent protocol = shadowOf(splash.get()).getNextStartedActivity();
		// The splash is paused as Android pauses an activity that another one covers, so it
		// resumes when the result returns.
		splash.pause();
		Activity screen = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
		// button1 agrees and button2 declines; the screen's result code comes from that click.
		screen.findViewById(agree ? android.R.id.button1 : android.R.id.button2).performClick();
		// Delivers the screen's result to the splash as onActivityResult would, with no data.
		shadowOf(splash.get()).receiveResult(protocol, shadowOf(screen).getResultCode(), null);
		splash.resume();
		// Runs what the splash posted on resume, such as the answer to a splash ad load.
		idle(0);
		return splash;
	}
	
	ExampleGame.GameActivity startGame() {
		ExampleGame.GameActivity game = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
		// The adapter learns of the game's activity here; the tests see sign-in 3 s after this
		// call.
		client.onCreate(game);
		return game;
	}
	
	@SuppressWarnings("unchecked")
	<T> T listener(Class<T> type, String name) {
		// A dynamic proxy answers every method of the interface, so a listener records even calls
		// that the test did not expect.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// Args are null for a method with no parameters, so only calls with arguments get the
			// bracketed list, as in banner.onAdFailed[no ad].
			String call = name + "." + method.getName() + (args == null ? "" : Arrays.toString(args));
			calls.add(call);
			if (print) {
				System.out.println("game: " + call);
			}
			// Returning null suits methods that return void or an object; a listener method
			// returning a primitive would throw on unboxing.
			return null;
		});
	}
	
	/** The player clicks the full-screen ad on screen, then closes it. */
	static void play() {
		// The newest dialog is the full-screen ad's, and the first child of its content is the
		// ad's view.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		content.getChildAt(0).performClick();
		// Dismissing the dialog is what ends the play and brings the close callbacks; idle then
		// runs what that posted.
		ShadowDialog.getLatestDialog().dismiss();
		idle(0);
	}
	
	static <T extends View> T find(Activity activity, String id) {
		// Resolves the id by name in the app's package; an unknown name gives id 0 and so a null
		// view.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}
	
	static void idle(long millis) {
		// Runs the main looper's tasks that fall due within the next millis of its clock and moves
		// the clock on; idle(0) runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
