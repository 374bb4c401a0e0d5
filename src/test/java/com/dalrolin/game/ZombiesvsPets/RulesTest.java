/*
 * Checks, mostly without a round, the rules the game rests on. It covers the screen-to-world
 * mapping and the hit box, drawing a number's digits, rounding up to a power of two, and the
 * lowest character x used for respawn. It also checks the two obstacle patterns, which place one
 * kind in the centre slot and the other kind around it.
 */
package com.dalrolin.game.ZombiesvsPets;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game rests on: hit test, digits, power of two, respawn place, obstacle patterns. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void touchesMapToWorldAndHitBoxesHaveTheirEdges() {
		Group group = new Group(null);
		// Only the static screen size matters to these mappings.
		M.ScreenWidth = 800;
		M.ScreenHieght = 480;
		// x maps linearly from 0..800 to -1..1, so 400 gives 0. y is flipped: 0, the top, gives 1,
		// and 480 gives -1.
		assertEquals(-1, group.screen2worldX(0), 0);
		assertEquals(0, group.screen2worldX(400), 0);
		assertEquals(1, group.screen2worldX(800), 0);
		assertEquals(1, group.screen2worldY(0), 0);
		assertEquals(-1, group.screen2worldY(480), 0);
		// The first circle reaches just past 0.75 and 0.4, so it overlaps. The others stop at 0.76
		// and 0.41, so they miss by 0.01.
		assertTrue(group.CircRectsOverlap(0.55f, 0.3f, 0.2f, 0.1f, 0.79f, 0.44f, 0.05f));
		assertFalse(group.CircRectsOverlap(0.55f, 0.3f, 0.2f, 0.1f, 0.81f, 0.3f, 0.05f));
		assertFalse(group.CircRectsOverlap(0.55f, 0.3f, 0.2f, 0.1f, 0.55f, 0.46f, 0.05f));
	}

	@Test
	public void digitsPowersOfTwoAndTheRespawnPlace() throws Exception {
		Game game = new Game();
		GameRenderer r = game.renderer;
		// The digits 4, 0 and 7 land at x 0.1 + i·dx for i = 1..3, one font width apart, starting
		// one width in.
		r.root.drawNumber(game.gl, -407, 0.1f, 0.2f); // the sign is skipped
		float dx = r.mTex_Font[0].width();
		for (int i = 1; i <= 3; i++)
			assertTrue(game.calls.contains("glTranslatef[" + (i * dx + 0.1f) + ", 0.2, 0.0]"));
		// A digit's texture exists only once it has been drawn, so ids other than -1 mark exactly
		// the drawn digits.
		for (int digit = 0; digit < 11; digit++) // only 4, 0 and 7 were drawn
			assertEquals(digit == 4 || digit == 0 || digit == 7, r.mTex_Font[digit].mTextureId != -1);
		// PT keeps exact powers of two and rounds others up: 65 to 128, 300 to 512.
		int[][] powers = { { 1, 1 }, { 2, 2 }, { 64, 64 }, { 65, 128 }, { 300, 512 } };
		for (int[] p : powers)
			assertEquals(p[1], r.PT(p[0]));
		for (Character c : r.moChar)
			c.x = 0.7f;
		// With every x at 0.7 the answer is 0, so it never exceeds 0; one character at -3 makes it
		// -3.
		assertEquals(0, r.root.findLowest(), 0);
		r.moChar[6].x = -3;
		assertEquals(-3, r.root.findLowest(), 0);
	}

	@Test
	public void obstaclePatternsSurroundOneKindWithTheOther() throws Exception {
		GameRenderer r = new Game().renderer;
		// Thirty rounds check that both patterns keep these rules on every call.
		for (int round = 0; round < 30; round++) {
			r.pattern1(-7);
			assertMixed(r.moChar2, 7);
			// pattern1(-7) fills seven slots: slot 0 at -7.2, y 0.5, the centre slot 3 at -7 and
			// slot 6 moving at 0.02.
			assertEquals(-7.2f, r.moChar2[0].x, 1e-5);
			assertEquals(0.5f, r.moChar2[0].y, 0);
			assertEquals(-7, r.moChar2[3].x, 0);
			assertEquals(0.02f, r.moChar2[6].vx, 0);
			r.pattern2(-6);
			assertMixed(r.moChar2, 5);
			assertEquals(0.01f, r.moChar2[4].vx, 0);
			// pattern2 uses five slots and parks slots 5 and 6 at -9, still, with kind 4.
			for (int i = 5; i < 7; i++) { // parked
				assertEquals(-9, r.moChar2[i].x, 0);
				assertEquals(0, r.moChar2[i].vx, 0);
				assertEquals(4, r.moChar2[i].no);
			}
		}
	}

	/** Slot 3, the centre, is of the other kind (pets 0-2, zombies 3-5) than the rest. */
	private static void assertMixed(Character[] slots, int used) {
		// Slot 0's kind sets what all the non-centre slots must share.
		boolean zombies = slots[0].no > 2;
		for (int i = 0; i < used; i++) {
			assertTrue(slots[i].no >= 0 && slots[i].no <= 5);
			assertEquals(i == 3 ? !zombies : zombies, slots[i].no > 2);
		}
	}
}
