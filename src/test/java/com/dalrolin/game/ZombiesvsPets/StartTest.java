/*
 * Launches the game and checks that every plane was built. It then runs the logo for its frames,
 * skips the start ad and taps past the splash to reach the menu (2).
 */
package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The launch and the splash; the start command's run of the game (README). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchLoadsEveryTextureAndLeadsThroughTheStartAdAndSplashToTheMenu() throws Exception {
		Game game = new Game();
		// Every SimplePlane field, and every element of each SimplePlane array, must be non-null
		// after launch.
		for (Field f : GameRenderer.class.getDeclaredFields()) {
			Object value = f.get(game.renderer);
			if (f.getType() == SimplePlane.class)
				assertNotNull(f.getName(), value);
			if (f.getType() == SimplePlane[].class)
				for (Object plane : (Object[]) value)
					assertNotNull(f.getName(), plane);
		}
		// Eighty frames stay on the logo (0); the 81st moves to the start ad (11).
		game.frames(80);
		assertEquals(0, M.GameScreen);
		game.frames(1);
		assertEquals(11, M.GameScreen);
		game.tap(0.8f, -0.85f); // Skip
		assertEquals(1, M.GameScreen);
		game.tap(0, 0);
		assertEquals(2, M.GameScreen);
	}
}
