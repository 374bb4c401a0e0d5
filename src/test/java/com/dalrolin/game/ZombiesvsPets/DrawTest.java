package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drawing through GL10 and touches through the VortexView (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
	@Test
	public void framesPutPlanesWhereGroupSaysAndMakeEachTextureOnce() throws Exception {
		Game game = new Game().toMenu();
		game.frames(1);
		assertFalse(game.calls.contains("glTranslatef[-0.025, -0.11, 0.0]"));
		game.touch(MotionEvent.ACTION_DOWN, -0.025f, -0.11f);
		game.frames(1);
		assertTrue(game.calls.contains("glTranslatef[-0.025, -0.11, 0.0]")); // Play highlighted
		game.touch(MotionEvent.ACTION_UP, -0.025f, -0.11f);
		assertEquals(3, M.GameScreen);
		game.frames(1);
		assertTrue(game.calls.contains("glTranslatef[0.86, -0.82, 0.0]")); // pause button
		assertTrue(game.called("glRotatef")); // the blades spin
		int made = game.textures;
		game.calls.clear();
		game.frames(1);
		assertEquals(made, game.textures);
		assertFalse(game.called("glGenTextures"));
	}

	@Test
	public void skipOnTheExitAdAsksTheExitQuestion() throws Exception {
		Game game = new Game().toMenu();
		game.tap(0.495f, -0.6f); // Exit
		assertEquals(12, M.GameScreen);
		game.tap(0.8f, -0.85f); // Skip
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Do you want to Exit?", shadowOf(dialog).getTitle().toString());
	}
}
