package com.dalrolin.game.ZombiesvsPets;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The game's shared state and its sound. Music loops on a MediaPlayer, effects play once from a
 * SoundPool; nothing starts while setValue (the sound switch) is off.
 */
public class M {
	static int GameScreen = 0;
	static float ScreenWidth, ScreenHieght;
	static boolean setValue = true;
	static float BGSPEED = 0.03f;
	static final String GoogleUrl = "https://play.google.com/store/apps/details?id=";

	static MediaPlayer mBgPlayer, mMenuPlayer;
	static SoundPool mSoundPool;
	// R.drawable id of an effect to its SoundPool sound id
	private static final SparseIntArray mSoundIds = new SparseIntArray();

	static void loadSound(Context context) {
		mSoundPool = new SoundPool.Builder().setMaxStreams(3).build();
		for (int id : new int[] { R.drawable.crush, R.drawable.tap, R.drawable.zombie })
			mSoundIds.put(id, mSoundPool.load(context, id, 1));
	}

	static void sound1(Context context, int id) {
		effect(id);
	}

	static void sound2(Context context, int id) {
		effect(id);
	}

	static void sound4(Context context, int id) {
		effect(id);
	}

	private static void effect(int id) {
		if (setValue && mSoundPool != null)
			mSoundPool.play(mSoundIds.get(id), 1, 1, 0, 0, 1);
	}

	/** Game music, looping. */
	static void play(Context context, int id) {
		mBgPlayer = start(context, mBgPlayer, id);
	}

	/** Menu music, looping. */
	static void sound3Play(Context context, int id) {
		mMenuPlayer = start(context, mMenuPlayer, id);
	}

	// MediaPlayer.create answers null when it cannot prepare the sound: that is silence.
	private static MediaPlayer start(Context context, MediaPlayer player, int id) {
		if (!setValue)
			return player;
		if (player == null) {
			player = MediaPlayer.create(context, id);
			if (player == null)
				return null;
			player.setLooping(true);
		}
		player.start();
		return player;
	}

	private static void pause(MediaPlayer player) {
		if (player != null && player.isPlaying())
			player.pause();
	}

	static void loopStop() {
		pause(mBgPlayer);
	}

	static void playStop() {
		pause(mBgPlayer);
	}

	static void sound3Pause() {
		pause(mMenuPlayer);
	}

	static void stop(Context context) {
		for (MediaPlayer player : new MediaPlayer[] { mBgPlayer, mMenuPlayer }) {
			if (player != null) {
				player.stop();
				player.release();
			}
		}
		mBgPlayer = mMenuPlayer = null;
		if (mSoundPool != null)
			mSoundPool.release();
		mSoundPool = null;
	}
}
