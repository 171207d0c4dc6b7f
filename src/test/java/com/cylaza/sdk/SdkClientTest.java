/*
 * Checks the adapter's behaviour through SdkClient, with a fresh Host per test, on Robolectric's
 * main looper, whose clock moves only through Host.idle. Sign-in is seen by counting the adapter's
 * App log lines, pays and ads by the exact list of listener calls that Host records, and screens
 * by the dialogs and views left behind. Calls such as delayInit, refuseNextLogin, setPaid,
 * failNextLoad and failNextPlay set up each case before the adapter acts.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.uc.gamesdk.UCGameSdk;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkClientTest {
	private Host host;
	
	@Before
	public void setUp() throws Exception {
		// A new Host per test clears the singletons and the call list, so no state carries from
		// one test to the next.
		host = new Host(false);
	}
	
	private static long signIns() {
		// Counts App log lines that are exactly the sign-in message, so a second sign-in shows as
		// 2.
		return ShadowLog.getLogsForTag("App").stream().filter(log -> log.msg.equals("登录成功")).count();
	}
	
	private OnAdListener ads(String name) {
		return host.listener(OnAdListener.class, name);
	}
	
	private OnPayListener payer() {
		return host.listener(OnPayListener.class, "pay");
	}
	
	private void assertCalls(String... calls) {
		// The whole list must match in order, so an extra or a missing call fails the test as
		// well.
		assertEquals(Arrays.asList(calls), host.calls);
	}
	
	// Start-up, sign-in, account
	
	@Test
	public void startUpSignsInThreeSecondsLater() {
		host.startGame();
		// There is no sign-in at 2.5 s and one at 3.5 s, so sign-in is due 3 s after the game's
		// onCreate.
		Host.idle(2500);
		assertEquals(0, signIns());
		Host.idle(1000);
		assertEquals(1, signIns());
	}
	
	@Test
	public void signInWaitsForInit() {
		// Init answers only after 5 s, so the sign-in due at 3 s still waits: there is none at 4.5
		// s and one at 5.5 s.
		UCGameSdk.defaultSdk().delayInit(5000);
		host.startGame();
		Host.idle(4500);
		assertEquals(0, signIns());
		Host.idle(1000);
		assertEquals(1, signIns());
	}
	
	@Test
	public void missingGameIdNeitherInitsNorSignsIn() {
		// This config has an appid but no game id; after 4 s the App tag has logged nothing at
		// all.
		SdkProxy.setAppInfo("config", "{\"ability\":{\"fee\":{\"uc\":{\"appid\":\"a\"}}}}");
		host.startGame();
		Host.idle(4000);
		assertTrue(ShadowLog.getLogsForTag("App").isEmpty());
	}
	
	@Test
	public void refusedSignInAsksThenSignsInAgain() {
		UCGameSdk.defaultSdk().refuseNextLogin();
		host.startGame();
		Host.idle(3000);
		// A refused sign-in leaves an alert and no sign-in; its positive button tries again, and
		// the idle lets that sign-in complete.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("知道了", ok.getText().toString());
		assertEquals(0, signIns());
		ok.performClick();
		Host.idle(0);
		assertEquals(1, signIns());
	}
	
	@Test
	public void accountSwitchSignsInAgain() {
		host.startGame();
		Host.idle(3000);
		// An account switch brings a second sign-in on the same looper turn.
		UCGameSdk.defaultSdk().switchAccount();
		Host.idle(0);
		assertEquals(2, signIns());
	}
	
	@Test
	public void exitIsConfirmedOrCancelled() {
		Activity game = host.startGame();
		OnExitListener listener = host.listener(OnExitListener.class, "exit");
		// Positive, then negative, each pressed on a fresh exit dialog, the latest one each time;
		// together they must give confirm, then cancel, in that order.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			host.client.onExit(game, listener);
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			Host.idle(0);
		}
		assertCalls("exit.onExitConfirm", "exit.onExitCancel");
	}
	
	// Pay
	
	@Test
	public void payKeepsItsRecordUntilItIsAnswered() {
		Activity game = host.startGame();
		Host.idle(0);
		// Marks the next pay as paid, so that the check below answers success.
		UCGameSdk.defaultSdk().setPaid(true);
		host.client.pay(game, "req-1", new PayOrder("order-1", "gems", 600), payer());
		SharedPreferences prefs = game.getSharedPreferences("uc_pay", Context.MODE_PRIVATE);
		// The stored record keeps the request id under payId and the order id under reqId.
		assertEquals("req-1", prefs.getString("payId", null));
		assertEquals("order-1", prefs.getString("reqId", null));
		// A check of req-1 with a null order still answers success, and afterwards the record is
		// gone.
		host.client.check_pay(game, "req-1", null, payer());
		Host.idle(0);
		assertCalls("pay.onPaySuccess");
		assertFalse(prefs.contains("payId"));
	}
	
	@Test
	public void payFailsWhenNotSetUpOrNotInitedOrUnpaid_inYuan() {
		// This activity is not passed to onCreate first, so the first pay fails as not set up.
		Activity game = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
		host.client.pay(game, "req-0", new PayOrder("o-0", "gems", 5), payer());
		host.client.onCreate(game);
		// The SDK's init has not answered yet, so its pay throws: the pay is over
		host.client.pay(game, "req-9", new PayOrder("o-9", "gems", 5), payer());
		// The pay that threw is already over when the call returns, so no pay is left running.
		assertFalse(Pay.GET().IsPaying());
		Host.idle(0);
		// After a looper turn init has answered, and unpaid orders fail with the amount in
		// hundredths: 5 shows as 0.05 and 100000 as 1000.00.
		host.client.pay(game, "req-1", new PayOrder("o-1", "gems", 5), payer());
		Host.idle(0);
		host.client.pay(game, "req-2", new PayOrder("o-2", "gems", 100000), payer());
		Host.idle(0);
		// Every failure carries code -1 and a message: the not-set-up text, the exception's own
		// text, or not paid with the amount and the name.
		assertCalls("pay.onPayFailure[-1, 暂未开通]", "pay.onPayFailure[-1, " + new AliNotInitException() + "]",
				"pay.onPayFailure[-1, not paid: 0.05 for gems]", "pay.onPayFailure[-1, not paid: 1000.00 for gems]");
	}
	
	// Ads
	
	@Test
	public void bannerLoadsShowsHidesAndIsDisliked() {
		Activity game = host.startGame();
		host.client.loadBannerAd(game, AdPosition.TOP, ads("banner"));
		// One second lets the banner load; its container then sits at the top, centred across the
		// screen, as AdPosition.TOP asks.
		Host.idle(1000);
		assertTrue(host.client.isBannerAdLoaded(game));
		FrameLayout container = Host.find(game, "banner_container");
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
		host.client.showBannerAd(game);
		// Show, then hide, with no looper turn between them: the later call wins, and the
		// container ends up GONE.
		host.client.hideBannerAd(game);
		Host.idle(0);
		assertEquals(View.GONE, container.getVisibility());
		host.client.showBannerAd(game);
		Host.idle(0);
		assertEquals(View.VISIBLE, container.getVisibility());
		View ad = container.getChildAt(0);
		// A click reports onAdOpening, while going on screen reported onAdOpened.
		ad.performClick();
		// Disliked twice: one reload is pending, 60 s later, and the banner shows again
		ad.performLongClick();
		ad.performLongClick();
		// The dislike has already taken the ad's view out of the container.
		assertEquals(0, container.getChildCount());
		// 61 s covers the reload, due 60 s after the dislike, and its load; the two dislikes gave
		// two onAdClosed calls but only one reload.
		Host.idle(61000);
		assertCalls("banner.onAdLoaded", "banner.onAdOpened", "banner.onAdOpening", "banner.onAdClosed", "banner.onAdClosed",
				"banner.onAdLoaded", "banner.onAdOpened");
		// Destroy leaves the container empty again.
		host.client.destroyBannerAd(game);
		Host.idle(0);
		assertEquals(0, container.getChildCount());
	}
	
	@Test
	public void bannerAskedBeforeItLoadsShowsOnArrivalUnlessHidden() {
		Activity game = host.startGame();
		// A show asked for before any load brings a load, and the banner goes on screen as soon as
		// it arrives.
		host.client.showBannerAd(game);
		Host.idle(1000);
		FrameLayout container = Host.find(game, "banner_container");
		assertEquals(1, container.getChildCount());
		container.getChildAt(0).performLongClick();
		// The banner is hidden after the dislike, so the reloaded banner is loaded but not put
		// back.
		host.client.hideBannerAd(game);
		Host.idle(61000);
		assertTrue(host.client.isBannerAdLoaded(game));
		assertEquals(0, container.getChildCount());
	}
	
	@Test
	public void failedLoadIsRetried30sLater() {
		NGAdSdk.getAdManager().failNextLoad();
		Activity game = host.startGame();
		host.client.loadBannerAd(game, AdPosition.BOTTOM, ads("banner"));
		// The failure answers at once; at 30.5 s there is still only that call, and by 31.5 s the
		// retry has loaded.
		Host.idle(30500);
		assertCalls("banner.onAdFailed[no ad]");
		Host.idle(1000);
		assertCalls("banner.onAdFailed[no ad]", "banner.onAdLoaded");
	}
	
	@Test
	public void interstitialShowsClosesAndReloads() {
		Activity game = host.startGame();
		host.client.loadInterstitialAd(game, ads("interstitial"));
		Host.idle(1000);
		// Loaded after 1 s; showing and playing the ad uses it up, and a new load lands within 3.5
		// s.
		assertTrue(host.client.isInterstitialAdLoaded(game));
		host.client.showInterstitialAd(game);
		Host.play();
		assertFalse(host.client.isInterstitialAdLoaded(game));
		Host.idle(3500);
		List<String> played = List.of("interstitial.onAdLoaded", "interstitial.onAdOpened", "interstitial.onAdOpening",
				"interstitial.onAdClosed", "interstitial.onAdLoaded");
		assertEquals(played, host.calls);
		// Once the ad is destroyed, a show makes no call at all, so the list stays the same.
		host.client.destroyInterstitialAd(game);
		Host.idle(0);
		host.client.showInterstitialAd(game);
		assertEquals(played, host.calls);
	}
	
	@Test
	public void noInterstitialWhileAPayRunsOrAnotherAdShows() {
		Activity game = host.startGame();
		host.client.loadInterstitialAd(game, ads("interstitial"));
		Host.idle(1000);
		// An unpaid pay of 100, shown as 1.00, is still running until the idle; the show asked for
		// meanwhile is dropped, not queued.
		host.client.pay(game, "req-1", new PayOrder("o-1", "gems", 100), payer());
		host.client.showInterstitialAd(game);
		Host.idle(0);
		// Asked for right after a reward video show, the interstitial again makes no call.
		host.client.showRewardVideoAd(game);
		host.client.showInterstitialAd(game);
		assertCalls("interstitial.onAdLoaded", "pay.onPayFailure[-1, not paid: 1.00 for gems]");
		// Once Host.play has closed the latest dialog, the show goes through, and its opening is
		// the third recorded call.
		Host.play();
		host.client.showInterstitialAd(game);
		assertEquals("interstitial.onAdOpened", host.calls.get(2));
	}
	
	@Test
	public void rewardVideoRewardsAndReloads_orFailsToPlay() {
		Activity game = host.startGame();
		host.client.loadRewardVideoAd(game, ads("reward"));
		Host.idle(1000);
		assertTrue(host.client.isRewardVideoAdLoaded(game));
		// The first play completes and rewards, reported as onAdRewarded with an empty string and
		// 0.0, then closes and reloads within 3.5 s.
		host.client.showRewardVideoAd(game);
		Host.play();
		assertFalse(host.client.isRewardVideoAdLoaded(game));
		Host.idle(3500);
		// The second play fails: onAdFailed follows onAdOpened, and the play ends closed with no
		// completion or reward.
		NGRewardVideoAd.failNextPlay();
		host.client.showRewardVideoAd(game);
		Host.play();
		assertCalls("reward.onAdLoaded", "reward.onAdOpened", "reward.onAdOpening", "reward.onAdCompleted", "reward.onAdRewarded[, 0.0]",
				"reward.onAdClosed", "reward.onAdLoaded", "reward.onAdOpened", "reward.onAdFailed[play error]", "reward.onAdOpening",
				"reward.onAdClosed");
	}
	
	@Test
	public void whilePausedOnlyFirstLoadsRunAndReloadsWaitForResume() {
		Activity game = host.startGame();
		host.client.loadInterstitialAd(game, ads("interstitial"));
		// The game is paused before the first load answers; that load still comes in at 1 s and
		// can be shown.
		host.client.onPause(game);
		Host.idle(1000);
		host.client.showInterstitialAd(game);
		Host.play();
		// Even 61 s later, no reload has come while paused.
		Host.idle(61000);
		assertCalls("interstitial.onAdLoaded", "interstitial.onAdOpened", "interstitial.onAdOpening", "interstitial.onAdClosed");
		// After resume the reload lands within 30 s, as the fifth call.
		host.client.onResume(game);
		Host.idle(30000);
		assertEquals(5, host.calls.size());
		assertEquals("interstitial.onAdLoaded", host.calls.get(4));
	}
	
	@Test
	public void destroyDestroysTheAds() {
		Activity game = host.startGame();
		host.client.loadInterstitialAd(game, ads("interstitial"));
		host.client.showBannerAd(game);
		Host.idle(1000);
		// onDestroy takes no activity, yet it still empties the banner's container and drops the
		// loaded interstitial.
		host.client.onDestroy();
		Host.idle(0);
		assertEquals(0, ((FrameLayout) Host.find(game, "banner_container")).getChildCount());
		host.client.showInterstitialAd(game);
		assertCalls("interstitial.onAdLoaded");
		// Destroyed ads are no longer loaded, and showing them again does nothing
		assertFalse(host.client.isBannerAdLoaded(game) || host.client.isInterstitialAdLoaded(game) || host.client.isRewardVideoAdLoaded(game));
		// Shows of the destroyed ads make no calls and throw nothing.
		host.client.showBannerAd(game);
		host.client.showRewardVideoAd(game);
		Host.idle(0);
	}
	
	@Test
	public void otherHostCallsReachTheHostDefaults() {
		Activity game = host.startGame();
		// These calls reach SdkClient's defaults and must not throw; music defaults to enabled.
		host.client.onStop();
		host.client.onRestart();
		host.client.onNewIntent(new Intent());
		host.client.onActivityResult(1, Activity.RESULT_OK, null);
		host.client.onActive(game);
		host.client.onMoreGame(game);
		assertTrue(host.client.isMusicEnable(game));
	}
}
