/*
 * Checks that sound follows M.setValue. The menu's Sound button pauses and restarts the menu
 * music, and Play switches from menu music to game music. With sound off, touching a zombie still
 * works but plays no effect.
 */
package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** Music and effects play only while sound is on. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void theMenuSoundButtonStopsTheMusicAndASecondPressStartsIt() throws Exception {
		// Registering both music resources, with a 1000 ms duration, lets MediaPlayer.create
		// prepare them under Robolectric.
		for (int id : new int[] { R.drawable.menu, R.drawable.bgsound })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ "com.dalrolin.game.ZombiesvsPets/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Game game = new Game().toMenu();
		assertTrue(M.mMenuPlayer.isPlaying());
		game.tap(-0.65f, -0.14f); // Sound
		assertFalse(M.setValue);
		assertFalse(M.mMenuPlayer.isPlaying());
		game.tap(-0.65f, -0.14f);
		assertTrue(M.mMenuPlayer.isPlaying());
		game.tap(-0.025f, -0.11f); // Play: menu music pauses, game music starts
		assertFalse(M.mMenuPlayer.isPlaying());
		assertTrue(M.mBgPlayer.isPlaying());
	}

	@Test
	public void withSoundOffATouchedZombiePlaysNoEffect() throws Exception {
		Game game = new Game().toMenu();
		ShadowSoundPool pool = shadowOf(M.mSoundPool);
		// Leaving the splash plays the zombie effect. Clearing the record means the later check
		// sees only what happens after sound is off.
		assertTrue(pool.wasResourcePlayed(R.drawable.zombie)); // leaving the splash
		pool.clearPlayed();
		game.tap(-0.65f, -0.14f); // Sound off
		game.tap(-0.025f, -0.11f); // Play
		game.renderer.moChar[0].set(0, 0, 0, 0, 3);
		game.tap(0, 0);
		// move 5 shows the tap was handled as a zombie, even though effect played nothing.
		assertEquals(5, game.renderer.move);
		for (int id : new int[] { R.drawable.zombie, R.drawable.tap, R.drawable.crush })
			assertFalse(pool.wasResourcePlayed(id));
	}
}
