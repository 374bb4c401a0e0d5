package com.dalrolin.game.ZombiesvsPets;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad spanning x-w..x+w and y-h..y+h, so a plane made as (480/480, 320/320) fills
 * the -1..1 screen.
 */
public class SimplePlane extends Mesh {
	private final float mWidth, mHeight;

	public SimplePlane(float w, float h) {
		mWidth = w;
		mHeight = h;
		setVertices(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 });
		// bitmap row 0 is the top of the image
		setTextureCoordinates(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
		setIndices(new short[] { 0, 1, 2, 1, 3, 2 });
	}

	/** Full drawn width, 2w. */
	float width() {
		return 2 * mWidth;
	}

	/** Full drawn height, 2h. */
	float Height() {
		return 2 * mHeight;
	}

	void drawPos(GL10 gl, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		draw(gl);
		gl.glPopMatrix();
	}

	void drawScal(GL10 gl, float scale, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scale, scale, 1);
		draw(gl);
		gl.glPopMatrix();
	}

	void drawRotet(GL10 gl, float angle, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(angle, 0, 0, 1);
		draw(gl);
		gl.glPopMatrix();
	}
}
