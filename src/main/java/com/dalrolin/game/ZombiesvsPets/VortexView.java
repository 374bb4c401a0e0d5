package com.dalrolin.game.ZombiesvsPets;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The game's GL view from layout/game.xml; it hands every touch to the renderer's Group. */
public class VortexView extends GLSurfaceView {
	private GameRenderer mRenderer;

	public VortexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showRenderer(GameRenderer renderer) {
		mRenderer = renderer;
	}

	// Runs on the UI thread, where the handlers may start activities and show the exit dialog.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mRenderer.root.TouchEvent(event);
	}
}
