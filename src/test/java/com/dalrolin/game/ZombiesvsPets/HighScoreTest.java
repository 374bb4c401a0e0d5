package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record survives a lower round and a restart. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	private static int playRound(Game game, int frames) {
		game.tap(-0.025f, -0.11f); // Play
		game.frames(frames);
		game.renderer.mLives = 0; // the last life is lost
		game.frames(1);
		assertEquals(4, M.GameScreen);
		game.tap(0, -0.8f); // Back to the menu
		return game.renderer.mScore;
	}

	@Test
	public void theRecordIsKeptAfterALowerRoundAndARestart() throws Exception {
		Game game = new Game().toMenu();
		int record = playRound(game, 4);
		assertTrue(playRound(game, 1) < record);
		game.controller.pause().stop().destroy();
		Game again = new Game(false); // relaunched on the menu, where it was left
		assertEquals(record, again.renderer.mHScore);
		again.tap(-0.61f, 0.365f); // High score
		assertEquals(5, M.GameScreen);
		again.frames(1);
		for (char digit : String.valueOf(record).toCharArray()) // the record is drawn
			assertTrue(again.calls.contains("glBindTexture[3553, "
					+ again.renderer.mTex_Font[digit - '0'].mTextureId + "]"));
	}
}
