/*
 * Checks drawing through the recording GL10. Pressing Play draws its highlight at the button
 * position. Releasing it opens the round (screen 3), where the pause button and spinning blades
 * appear. A second frame generates no texture, because each Mesh uploads its bitmap only once.
 */
package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drawing through GL10 and touches through the VortexView. */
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
		// textures counts the glGenTextures calls answered by Game's proxy.
		int made = game.textures;
		game.calls.clear();
		game.frames(1);
		assertEquals(made, game.textures);
		assertFalse(game.called("glGenTextures"));
	}

}
