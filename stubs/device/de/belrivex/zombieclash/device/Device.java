package de.belrivex.zombieclash.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;

import de.belrivex.zombieclash.ZombieClash;
import de.belrivex.zombieclash.android.AndroidLauncher;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device under Robolectric: it starts AndroidLauncher as Android would, plays
 * the GL thread's part with the renderer stand-in (surface created, surface changed to 480x800,
 * then one drawn frame at a time) and gives touches to libGDX's Android input.
 */
public final class Device {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	public final AndroidLauncher launcher;
	private final AndroidGraphics graphics;
	private final GL20 gl = StandInGL.create();

	public Device() {
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		graphics.setGL20(gl);
		graphics.onSurfaceCreated((GL10) gl, null);
		graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
		idle();
	}

	public ZombieClash game() {
		return (ZombieClash) launcher.getApplicationListener();
	}

	/** Runs what is posted to the main looper: the ads handler and the Play Games callbacks. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws frames, about 60 a second, for the given span of real time. */
	public void frames(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			graphics.onDrawFrame((GL10) gl);
			idle();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.nanoTime() < end);
	}

	/** Touches the screen at a point in screen coordinates (y down) and lifts the finger. */
	public void touch(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(0.05f);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		launcher.getInput().onTouch(graphics.getView(), event);
		event.recycle();
	}
}
