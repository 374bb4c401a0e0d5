package com.dalrolin.game.ZombiesvsPets;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import adserver.AdServer;

/**
 * Launches Start as Android does, with the ad server stand-in as its ad host, and drives it as
 * a player: frames through GameRenderer.onDrawFrame on a GL10 stand-in that records its calls,
 * touches through the VortexView from the layout.
 */
class Game {
	static AdServer ads;
	final ActivityController<Start> controller;
	final Start start;
	final GameRenderer renderer;
	final List<String> calls = new ArrayList<>();
	int textures;
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures"))
					((int[]) args[1])[(Integer) args[2]] = ++textures;
				calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
				return null;
			});

	Game() throws Exception {
		this(true);
	}

	/** With adHost false the ad host is a closed port on this machine: no banner comes. */
	Game(boolean adHost) throws Exception {
		if (adHost) {
			if (ads == null)
				ads = new AdServer();
			ads.useAsProxy();
		} else
			try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				System.setProperty("http.proxyHost", "127.0.0.1");
				System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			}
		M.setValue = true; // as first installed
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
		renderer = start.renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, (int) M.ScreenWidth, (int) M.ScreenHieght);
		// the banner arrives on Aditute's image thread and, on the menu, switches to the exit ad
		Field updater = Aditute.class.getDeclaredField("updaterThread");
		updater.setAccessible(true);
		for (int i = 0; adHost && i < 100; i++, Thread.sleep(50))
			if (updater.get(renderer.mAditute) != null) {
				((Thread) updater.get(renderer.mAditute)).join(5000);
				break;
			}
	}

	boolean called(String glMethod) {
		return calls.stream().anyMatch(call -> call.startsWith(glMethod + "["));
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			renderer.onDrawFrame(gl);
	}

	/** A touch at world coordinates (-1..1, y up), sent through the view. */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, (x / 2 + 0.5f) * M.ScreenWidth,
				(0.5f - y / 2) * M.ScreenHieght, 0);
		start.findViewById(R.id.vortexview).dispatchTouchEvent(event);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** From the logo past the start ad (Skip) and the splash to the menu. */
	Game toMenu() {
		renderer.root.count = 80;
		frames(1);
		tap(0.8f, -0.85f);
		tap(0, 0);
		return this;
	}

	/** Play from the menu. */
	Game toRound() {
		toMenu().tap(-0.025f, -0.11f);
		return this;
	}
}
