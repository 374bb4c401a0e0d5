/*
 * Checks the start ad (screen 11) and the ad on the pause screen by driving Game. With the local
 * ad server as HTTP proxy, a banner texture loads and tapping it opens its click link. With the
 * proxy on a closed port, or the network reported down, no banner comes and the house ad opens a
 * store page instead. A non-http click link starts nothing.
 */
package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** The banner from the ad server stand-in, the house ad without it, and Skip. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
	private static Game toStartAd(Game game) {
		// With the frame count set to 80, a single frame leaves the logo for screen 11.
		game.renderer.root.count = 80;
		game.frames(1);
		assertEquals(11, M.GameScreen);
		return game;
	}

	@Test
	public void theBannerIsShownAndOpensItsLink() throws Exception {
		Game game = toStartAd(new Game());
		SimplePlane banner = game.renderer.mAditute.mTex_Add;
		assertNotNull(banner);
		// This tap misses the banner, so nothing starts; the frame after it shows the banner
		// bound, 3553 being GL_TEXTURE_2D.
		game.tap(0, 0.35f); // above the banner, where the unshown house ad would be
		assertNull(shadowOf(game.start).getNextStartedActivity());
		game.frames(1);
		assertTrue(game.calls.contains("glBindTexture[3553, " + banner.mTextureId + "]"));
		game.tap(0, 0);
		Intent opened = shadowOf(game.start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The zone number comes from Aditute's request; the server echoes it into the link.
		assertEquals("http://www.ads.example/openx-server/www/delivery/ck.php?zoneid=99", opened.getDataString());
		// Skip leads to the splash (1), a tap to the menu, then Play, then pause. There the banner
		// is drawn shifted to x -0.3.
		game.tap(0.8f, -0.85f); // Skip
		assertEquals(1, M.GameScreen);
		game.tap(0, 0);
		game.tap(-0.025f, -0.11f); // Play
		game.tap(0.86f, -0.82f); // pause
		game.calls.clear();
		game.frames(1);
		assertTrue(game.calls.contains("glTranslatef[-0.3, 0.0, 0.0]"));
		assertTrue(game.calls.contains("glBindTexture[3553, " + banner.mTextureId + "]"));
	}

	@Test
	public void withoutABannerTheHouseAdOpensItsStorePage() throws Exception {
		Game game = toStartAd(new Game(false));
		assertNull(game.renderer.mAditute.mTex_Add);
		game.tap(0, 0);
		assertEquals(M.GoogleUrl + "com.myo.game.RingPilot",
				shadowOf(game.start).getNextStartedActivity().getDataString());
		game.toRound().tap(0.86f, -0.82f); // pause: the house ad at x -0.3, drawn at 0.6 of its size
		// -0.75 falls outside the shrunken house ad around -0.3, so only the second tap opens the
		// store page.
		game.tap(-0.75f, 0);
		assertNull(shadowOf(game.start).getNextStartedActivity());
		game.tap(-0.3f, 0);
		assertEquals(M.GoogleUrl + "com.myo.game.RingPilot",
				shadowOf(game.start).getNextStartedActivity().getDataString());
	}

	@Test
	public void aWifiOnlyTabletWithItsWifiOffLaunchesWithTheHouseAd() throws Exception {
		ShadowConnectivityManager connectivity = shadowOf(
				RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		// Wi-Fi is disconnected and there is no mobile entry, so no network is up.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
		assertNull(toStartAd(new Game(false)).renderer.mAditute.mTex_Add);
	}

	@Test
	public void aLinkThatIsNotHttpOpensNothing() throws Exception {
		Game game = toStartAd(new Game());
		// Reflection swaps Aditute's private click link for one that is not http.
		Field outgoing = Aditute.class.getDeclaredField("outgoing");
		outgoing.setAccessible(true);
		outgoing.set(game.renderer.mAditute, "javascript:alert(1)");
		game.tap(0, 0);
		assertNull(shadowOf(game.start).getNextStartedActivity());
	}
}
