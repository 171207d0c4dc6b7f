/*
 * Checks SplashActivity's three ways out through Host.openSplash: agreed with a splash ad,
 * declined, and agreed with no ad to show. Each test begins from a new Host, so the singletons and
 * the adapter are fresh. The game counts as started when the next activity is the launcher
 * GameActivity and the splash is finishing.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sirius.nga.NGAdSdk;

import com.myapp.sdkproxy.SdkProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Before
	public void setUp() throws Exception {
		// Kept only for what its constructor does: it clears the singletons and runs the adapter's
		// onCreate on the application.
		new Host(false);
	}
	
	private static void assertGameStarted(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ExampleGame.GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
	
	@Test
	public void agreedShowsTheSplashAdThenStartsTheGame() {
		// Agreed: the name, the icon and one splash ad are on screen, and nothing starts before
		// the ad's time is up; by 3.5 s the game has started.
		SplashActivity splash = Host.openSplash(true).get();
		assertEquals("Example Game", ((TextView) Host.find(splash, "tv_game_name")).getText().toString());
		assertNotNull(((ImageView) Host.find(splash, "tv_game_icon")).getDrawable());
		assertEquals(1, ((ViewGroup) Host.find(splash, "splash_container")).getChildCount());
		assertNull(shadowOf(splash).getNextStartedActivity());
		Host.idle(3500);
		assertGameStarted(splash);
	}
	
	@Test
	public void declinedCloses() {
		// Declined: the splash finishes and starts nothing.
		SplashActivity splash = Host.openSplash(false).get();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
	
	@Test
	public void failedLoadOrNoAppIdGoesStraightToTheGame() {
		// A failed load, or a config with no app id, starts the game without waiting for any time
		// to pass.
		NGAdSdk.getAdManager().failNextLoad();
		assertGameStarted(Host.openSplash(true).get());
		
		// This config keeps splash_posid but has no appid; the load failure set above was used up
		// by the first splash.
		SdkProxy.setAppInfo("config", "{\"ability\":{\"fee\":{\"uc\":{\"splash_posid\":\"s\"}}}}");
		assertGameStarted(Host.openSplash(true).get());
	}
}
