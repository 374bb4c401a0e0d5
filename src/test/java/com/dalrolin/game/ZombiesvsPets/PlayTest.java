/*
 * Plays through Start with taps at world coordinates and key events. It covers the menu's buttons
 * and the pages they open, a round's pet, zombie and life rules, and pause and game over. It also
 * checks the Back key with the exit question, and that saved state survives pause and resume while
 * destroy frees sound and bitmaps.
 */
package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu, a round, pause, game over, the Back key and leaving the game, each played from Start. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Test
	public void menuButtonsOpenTheirScreensAndBackReturns() throws Exception {
		Game game = new Game().toMenu();
		game.touch(MotionEvent.ACTION_DOWN, -0.61f, 0.365f);
		// The selection is set on touch down; the screen changes only on release.
		assertEquals(1, game.renderer.mMenuSel); // highlighted while pressed
		game.touch(MotionEvent.ACTION_UP, -0.61f, 0.365f);
		assertEquals(5, M.GameScreen);
		// Each row holds a button's x, y and the screen it opens. Back at (0, -0.8) returns to the
		// menu (2) between pages.
		float[][] pages = { { -0.565f, -0.615f, 6 }, { 0.57f, -0.11f, 9 } }; // Help, About
		for (float[] page : pages) {
			game.tap(0, -0.8f); // Back
			assertEquals(2, M.GameScreen);
			game.tap(page[0], page[1]);
			assertEquals((int) page[2], M.GameScreen);
		}
		game.tap(0, -0.8f);
		game.tap(0.53f, 0.383f); // More
		assertEquals("https://play.google.com/store/search?q=examplestudio&c=apps",
				shadowOf(game.start).getNextStartedActivity().getDataString());
		game.tap(0.495f, -0.6f); // Exit
		// Screen 12 is the exit ad; in backKeyAndTheExitQuestion, Skip there asks the exit
		// question.
		assertEquals(12, M.GameScreen);
	}

	@Test
	public void aRoundLiftsPetsSlidesTheGroundForZombiesAndEnds() throws Exception {
		Game game = new Game().toRound();
		GameRenderer r = game.renderer;
		assertEquals(3, M.GameScreen);
		// The last argument is the kind: per RulesTest, 0-2 are pets and 3-5 zombies.
		r.moChar[0].set(0, 0, 0, 0, 0); // a pet
		r.moChar[1].set(0.5f, 0.3f, 0, 0, 3); // a zombie
		game.tap(0, 0);
		game.tap(0.5f, 0.3f);
		float ground = r.GroundX;
		game.frames(5);
		// After five frames the tapped pet has risen to y 0.5 and the ground has slid 0.25 to the
		// left.
		assertEquals(0.5f, r.moChar[0].y, 1e-4);
		assertEquals(ground - 0.25f, r.GroundX, 1e-4);
		int lives = r.mLives;
		// The blades' edge is GroundX plus half the ground's width. A pet starting 0.01 short of
		// it, with 0.03 as its third argument, reaches it in one frame, costing a life and setting
		// blood[0].
		float blades = r.GroundX + r.mTex_Ground.width() / 2;
		r.moChar[2].set(blades - 0.01f, 0.3f, 0.03f, 0, 1);
		game.frames(1);
		assertEquals(lives - 1, r.mLives);
		assertTrue(r.blood[0]);
		// Ground at -1.58 with move 1 ends the round on the next frame: screen 4.
		r.GroundX = -1.58f;
		r.move = 1;
		game.frames(1);
		assertEquals(4, M.GameScreen);
	}

	@Test
	public void pauseResumesGoesToTheMenuAndSwitchesSound() throws Exception {
		Game game = new Game().toRound();
		game.tap(0.86f, -0.82f);
		assertEquals(7, M.GameScreen);
		game.tap(0.55f, 0.3f); // Resume
		assertEquals(3, M.GameScreen);
		game.tap(0.86f, -0.82f);
		// Sound on the pause screen flips M.setValue, from true to false here.
		game.tap(0.55f, -0.6f); // Sound
		assertFalse(M.setValue);
		game.tap(0.55f, -0.15f); // Menu
		assertEquals(2, M.GameScreen);
	}

	@Test
	public void gameOverRatesThisGameAndGoesBack() throws Exception {
		Game game = new Game().toRound();
		// No lives left: the next frame shows game over.
		game.renderer.mLives = 0;
		game.frames(1);
		assertEquals(4, M.GameScreen);
		game.tap(-0.7f, -0.6f); // Rate
		assertEquals(M.GoogleUrl + "com.dalrolin.game.ZombiesvsPets",
				shadowOf(game.start).getNextStartedActivity().getDataString());
		game.tap(0, -0.8f);
		assertEquals(2, M.GameScreen);
	}

	/**
	 * Idling the main looper lets the dialog posted by the touch handler appear. The title check
	 * ensures it is the exit question. The second idle runs the clicked button's work before the
	 * caller asserts.
	 */
	private static AlertDialog answer(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void backKeyAndTheExitQuestion() throws Exception {
		Game game = new Game().toRound();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		game.start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Key down on Back pauses the round; key up leaves it paused. A second full press resumes
		// it (3).
		assertEquals(7, M.GameScreen);
		game.start.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(7, M.GameScreen); // paused
		game.start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		game.start.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(3, M.GameScreen); // resumed
		game.tap(0.86f, -0.82f); // pause
		game.tap(0.55f, -0.15f); // Menu
		game.tap(0.495f, -0.6f); // Exit
		game.tap(0.8f, -0.85f); // Skip asks the exit question
		answer(AlertDialog.BUTTON_NEGATIVE); // Later
		assertEquals(2, M.GameScreen);
		game.tap(0.495f, -0.6f);
		// On the exit ad, Back also asks the question; Now finishes the activity.
		game.start.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		answer(AlertDialog.BUTTON_POSITIVE); // Now
		assertTrue(game.start.isFinishing());
	}

	@Test
	public void leavingAndComingBackRestoresTheRoundAndDestroyFreesAll() throws Exception {
		Game game = new Game().toRound();
		game.frames(3);
		GameRenderer r = game.renderer;
		int score = r.mScore;
		float x = r.moChar[4].x;
		game.controller.pause();
		// These values are overwritten between pause and resume. The asserts show that resume
		// restores what pause saved, sound switch included, and returns to the pause screen (7).
		r.mScore = 0; // as if the process had been lost
		r.moChar[4].x = 5;
		M.setValue = false;
		game.controller.resume();
		assertEquals(7, M.GameScreen);
		assertEquals(score, r.mScore);
		assertEquals(x, r.moChar[4].x, 0);
		assertTrue(M.setValue);
		// Destroy leaves M.mSoundPool null and recycles the bitmaps of single planes and of plane
		// arrays alike.
		game.controller.pause().stop().destroy();
		assertNull(M.mSoundPool);
		assertTrue(r.mTex_BG.mBitmap.isRecycled());
		assertTrue(r.mTex_sundbt[3].mBitmap.isRecycled());
	}
}
