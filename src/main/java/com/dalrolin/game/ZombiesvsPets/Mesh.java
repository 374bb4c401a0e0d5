/*
 * Holds a triangle mesh in direct, native-order buffers and draws it with OpenGL ES 1.x client
 * arrays. Subclasses fill vertices (three floats each), texture coordinates (two floats each) and
 * 16-bit indices through the protected setters. loadBitmap only records the bitmap and raises a
 * flag. The next draw, which runs with a current GL context, generates the texture and clears the
 * flag. Until then mTextureId stays -1 and draw leaves texturing off.
 */
package com.dalrolin.game.ZombiesvsPets;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured mesh drawn with OpenGL ES 1.x client arrays. The texture is made from the bitmap on
 * the first draw after loadBitmap, on the GL thread.
 */
public class Mesh {
	FloatBuffer mVerticesBuffer;
	FloatBuffer mTextureBuffer;
	ShortBuffer mIndicesBuffer;
	/**
	 * Count handed to glDrawElements; every three indices make one triangle, so six indices draw
	 * two.
	 */
	int mNumOfIndices;
	Bitmap mBitmap;
	boolean mShouldLoadTexture;
	/**
	 * -1 means no GL texture yet; draw tests it to decide whether to enable texturing.
	 */
	int mTextureId = -1;

	/**
	 * The upload is deferred to here because GL calls need the GL thread's context, which
	 * loadBitmap may not have.
	 */
	public void draw(GL10 gl) {
		if (mShouldLoadTexture) {
			loadGLTexture(gl);
			mShouldLoadTexture = false;
		}
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		if (mTextureId != -1) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		}
		gl.glDrawElements(GL10.GL_TRIANGLES, mNumOfIndices, GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);
		// States are turned off after the draw so the next mesh does not inherit the texture array
		// or GL_TEXTURE_2D.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (mTextureId != -1) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	protected void setVertices(float[] vertices) {
		mVerticesBuffer = floatBuffer(vertices);
	}

	protected void setTextureCoordinates(float[] textureCoords) {
		mTextureBuffer = floatBuffer(textureCoords);
	}

	protected void setIndices(short[] indices) {
		// Two bytes per short, in native order, because GL reads the raw memory.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder());
		mIndicesBuffer = ibb.asShortBuffer();
		// Rewinding after put makes GL read from the first index; otherwise the position would sit
		// at the end.
		mIndicesBuffer.put(indices).position(0);
		mNumOfIndices = indices.length;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// Four bytes per float: a quad's 12 vertex floats take 48 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values).position(0);
		return fb;
	}

	public void loadBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mShouldLoadTexture = true;
	}

	private void loadGLTexture(GL10 gl) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		mTextureId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Clamping keeps the opposite edge's texels from bleeding in at the borders.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
	}

	public void recycle() {
		// Frees only the bitmap's pixels; mTextureId keeps its value.
		if (mBitmap != null)
			mBitmap.recycle();
	}
}
