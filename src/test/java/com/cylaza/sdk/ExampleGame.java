/*
 * Runs one whole session on Robolectric's main looper, whose clock moves only through Host.idle:
 * the splash is answered through its protocol screen, the game's activity is handed to the
 * adapter, each ad kind is loaded, shown and played, then come a pay and the exit dialog,
 * confirmed before destroy. Each step drives the adapter through Host.client and then idles so
 * that its posted and delayed work runs. Lines from the adapter's log, from Host's listeners and
 * from say all go to standard output.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: a game with the adapter, run by Robolectric (mvn -q test -Dtest=ExampleGame). It does
 * the game's and the host's part and prints what happens; it asserts nothing and is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/** The game's own main activity, named as the launcher in app_info.json. */
	public static class GameActivity extends Activity {
	}
	
	@Test
	public void run() throws Exception {
		// Routes android.util.Log output, the adapter's included, to standard output with the
		// other lines.
		ShadowLog.stream = System.out;
		Host host = new Host(true);
		
		ActivityController<SplashActivity> splash = Host.openSplash(true);
		say("splash shows " + ((TextView) Host.find(splash.get(), "tv_game_name")).getText() + ", protocol agreed");
		say("splash ad on screen: " + (((ViewGroup) Host.find(splash.get(), "splash_container")).getChildCount() > 0));
		// Three seconds of looper time are enough for the splash to start its next activity, which
		// the next line reads from the shadow.
		Host.idle(3000);
		say("splash closed into " + shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		
		// The game's activity, handed to the adapter; sign-in comes 3 s later
		Activity game = host.startGame();
		// Loads are asked for at once; the idle below lets their answers arrive, along with the
		// sign-in due 3 s after the game's onCreate.
		host.client.loadBannerAd(game, AdPosition.BOTTOM, host.listener(OnAdListener.class, "banner"));
		host.client.loadInterstitialAd(game, host.listener(OnAdListener.class, "interstitial"));
		host.client.loadRewardVideoAd(game, host.listener(OnAdListener.class, "reward"));
		Host.idle(3000);
		
		host.client.showBannerAd(game);
		// Turns the looper so that the banner is on screen before it is hidden.
		Host.idle(0);
		host.client.hideBannerAd(game);
		host.client.showBannerAd(game);
		// There is no idle between show and destroy, so whatever these two calls posted runs only
		// in the idle after both.
		host.client.destroyBannerAd(game);
		Host.idle(0);
		
		host.client.showInterstitialAd(game);
		// Host.play clicks the ad in its full-screen dialog and then dismisses the dialog, which
		// ends the play.
		Host.play();
		host.client.showRewardVideoAd(game);
		Host.play();
		// Gives work delayed after the ads closed, such as their reloads, time to run.
		Host.idle(3000);
		
		// The amount is in hundredths, so 600 shows as 6.00; nothing marks the order paid, so the
		// pay listener hears a failure, as in SdkClientTest.
		host.client.pay(game, "req-1", new PayOrder("order-1", "100 gems", 600), host.listener(OnPayListener.class, "pay"));
		Host.idle(0);
		
		host.client.onExit(game, host.listener(OnExitListener.class, "exit"));
		Host.idle(0);
		// The exit call showed an alert; its positive button confirms the exit, which is reported
		// as exit.onExitConfirm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		// Destroy comes last, after the exit is confirmed, and takes the ads down.
		host.client.onDestroy();
		Host.idle(0);
	}
	
	/**
	 * The example: prefix tells these lines apart from the game: lines that Host prints for
	 * listener calls.
	 */
	private static void say(String line) {
		System.out.println("example: " + line);
	}
}
