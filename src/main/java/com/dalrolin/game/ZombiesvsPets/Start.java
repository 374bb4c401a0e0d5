/*
 * Hosts the game: onCreate makes the window fullscreen, records the display size, builds a
 * GameRenderer, attaches it to the VortexView from the game layout and then starts the Airpush
 * ads. Back presses move the shared M.GameScreen value between screens in onKeyDown, and onKeyUp
 * for the same press sees the value onKeyDown just left. onPause writes the screen, score, lives,
 * M.setValue, M.BGSPEED and every moChar entry's position, velocity and flags to the private
 * preferences file "X". onResume reads them back under the same keys, so the two must change
 * together.
 */
package com.dalrolin.game.ZombiesvsPets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bafjXmNU.VkkBzqXq98970.Airpush;

public class Start extends Activity {
	GameRenderer renderer = null;
	/**
	 * Set at the start of each onCreate, so getContext returns null until the first onCreate has
	 * run.
	 */
	private static Context CONTEXT;
	Airpush airpush;

	void callAdds() {
		// Each call builds a new Airpush on this activity and replaces the previous one held in
		// the field.
		airpush = new Airpush(Start.this);
		airpush.startPushNotification(true);
		airpush.startIconAd();
		airpush.startSmartWallAd();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CONTEXT = this;
		// The reset only holds until onResume, which runs after onCreate and overwrites the value
		// with the stored "screen" entry, or with 0 when none is stored.
		M.GameScreen = 0;
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);
		WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		M.ScreenWidth = mWinMgr.getDefaultDisplay().getWidth();
		M.ScreenHieght = mWinMgr.getDefaultDisplay().getHeight();
		// onPause, onResume and onDestroy all dereference renderer, so they depend on this line
		// having run first.
		renderer = new GameRenderer(this);
		VortexView glSurface = (VortexView) findViewById(R.id.vortexview);
		glSurface.setRenderer(renderer);
		glSurface.showRenderer(renderer);
		callAdds();
	}

	/**
	 * 
	 * @return Returns context of current System/Application.
	 */
	public static Context getContext() {
		return CONTEXT;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back from screens 4, 5, 9, 11 or 6 goes to 2, and back on 2 only runs the network check.
		// Back on 3 moves to 7, and back on 7 restarts bgsound and returns to 3. On 12 or any
		// unlisted value it opens the exit dialog and leaves the screen unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (M.GameScreen) {
			case 4:
			case 5:
			case 9:
			case 11:
			case 6:
				M.GameScreen = 2;
				break;
			case 2:
				renderer.mAditute.checkNetworkStatus();
				break;
			case 3:
				renderer.root.isPDown=false;
				M.loopStop();
				M.GameScreen = 7;
				break;
			case 12:
				showExitDialog();
				break;
			case 7:
				M.play(renderer.mContext, R.drawable.bgsound);
				M.GameScreen = 3;
				break;
			default:
				showExitDialog();
			}
		} else {
			Log.d(getClass().getName(),
					"************************************onKeyDown************************************ "
							+ M.GameScreen);
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {

		Log.d(getClass().getName(),
				"************************************onKeyUp************************************"
						+ M.GameScreen);
		// Runs after onKeyDown for the same press, so it sees the screen value onKeyDown just set;
		// the pause (7) and the resumed round (3) that it set stay.
		if (keyCode == KeyEvent.KEYCODE_BACK && M.GameScreen != 2
				&& M.GameScreen != 0 && M.GameScreen != 1
				&& M.GameScreen != 3 && M.GameScreen != 7) {
			// Reached when onKeyDown left a value outside 0, 1, 2, 3 and 7. For example, back on
			// 12 opens the dialog in onKeyDown and keeps 12, so this branch then sets 2 and starts
			// the menu sound while the dialog is still showing.
			M.playStop();
			Log.d(getClass().getName(),
					"************************************onKeyUp************************************"
							+ M.GameScreen);
			M.GameScreen = 2;
			M.sound3Play(CONTEXT, R.drawable.menu);
		} else {
			Log.d(getClass().getName(),
					"************************************onKeyUp************************************"
							+ M.GameScreen);
			return super.onKeyUp(keyCode, event);
		}
		return false;
	}

	@Override
	public void onPause() {
		// Only 3 becomes 7. onResume then finds 7 and starts no music, and the next back press
		// restores 3 with bgsound.
		if (M.GameScreen == 3) {
			M.GameScreen = 7;
		}
		M.loopStop();
		Log.d(getClass().getName(),
				"************************************onPause************************************"
						+ M.GameScreen);
		// The lives count is stored under "mKhatan". commit writes synchronously, so the state is
		// on disk before super.onPause runs.
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("screen", M.GameScreen);
		editor.putInt("mScore", renderer.mScore);
		editor.putInt("mKhatan", renderer.mLives);
		editor.putBoolean("setValue", M.setValue);
		editor.putFloat("BGSPEED", M.BGSPEED);
		for (int i = 0; i < renderer.moChar.length; i++) {
			editor.putFloat("moCharX" + i, renderer.moChar[i].x);
			editor.putFloat("moCharY" + i, renderer.moChar[i].y);
			editor.putFloat("moCharVX" + i, renderer.moChar[i].vx);
			editor.putFloat("moCharVY" + i, renderer.moChar[i].vy);
			editor.putInt("moCharD" + i, renderer.moChar[i].itsDeth);
			editor.putInt("moCharN" + i, renderer.moChar[i].no);
			editor.putBoolean("moCharT" + i, renderer.moChar[i].itsTuch);
		}
		editor.commit();
		Log.d(getClass().getName(),
				"************************************onPause x************************************"
						+ M.GameScreen);
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(getClass().getName(),
				"************************************onResume************************************"
						+ M.GameScreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		// Score and lives fall back to the renderer's current values. With no stored entries,
		// every moChar starts at (0, 0) with velocity 0.1f on both axes.
		M.GameScreen = prefs.getInt("screen", 0);
		renderer.mScore = prefs.getInt("mScore", renderer.mScore);
		renderer.mLives = prefs.getInt("mKhatan", renderer.mLives);
		M.setValue = prefs.getBoolean("setValue", M.setValue);
		M.BGSPEED = prefs.getFloat("BGSPEED", M.BGSPEED);
		for (int i = 0; i < renderer.moChar.length; i++) {
			renderer.moChar[i].x = prefs.getFloat("moCharX" + i, 0);
			renderer.moChar[i].y = prefs.getFloat("moCharY" + i, 0);
			renderer.moChar[i].vx = prefs.getFloat("moCharVX" + i,
					 0.1f);
			renderer.moChar[i].vy = prefs.getFloat("moCharVY" + i,
					0.1f);
			renderer.moChar[i].itsDeth = prefs.getInt("moCharD" + i, 0);
			renderer.moChar[i].no = prefs.getInt("moCharN" + i, 0);
			renderer.moChar[i].itsTuch = prefs.getBoolean("moCharT" + i, false);
		}

		// Screens 2, 5, 9 and 6 get the menu sound and 3 gets bgsound. Screen 7 and any other
		// value stay silent.
		if (M.GameScreen == 2 || M.GameScreen == 5
				|| M.GameScreen == 9 || M.GameScreen == 6) {
			M.sound3Play(CONTEXT, R.drawable.menu);
		} else if (M.GameScreen == 3) {
			M.play(CONTEXT, R.drawable.bgsound);
		}
		Log.d(getClass().getName(),
				"************************************onResume*************************v***********"
						+ M.GameScreen);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(getClass().getName(),
				"************************************onDestroy************************************"
						+ M.GameScreen);
		// Both calls run before super.onDestroy, while CONTEXT and renderer are still set.
		M.stop(CONTEXT);
		renderer.destry();
		super.onDestroy();
	}

	void showExitDialog() {
		new AlertDialog.Builder(Start.this)
				.setIcon(R.drawable.icon)
				.setTitle("Do you want to Exit?")
				.setPositiveButton("Now",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Sets screen 0 after finishing. If the dialog is cancelled
								// instead, neither listener runs and the screen keeps its current
								// value.
								Start.this.finish();
								M.GameScreen=0;

							}
						})
				.setNegativeButton("Later",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								M.GameScreen = 2;

							}
						}).show();

	}
}
