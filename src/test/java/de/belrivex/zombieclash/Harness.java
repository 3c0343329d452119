package de.belrivex.zombieclash;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import de.belrivex.zombieclash.android.AndroidLauncher;
import de.belrivex.zombieclash.components.Villager;
import de.belrivex.zombieclash.device.Device;
import de.belrivex.zombieclash.screens.GameScreen;

/**
 * The app started on the device stand-in, with game time run faster and touches given in stage
 * coordinates.
 */
final class Harness {

	static final float STEP = 1 / 30f;

	final Device device = new Device();
	final AndroidLauncher launcher = device.launcher;
	final ZombieClash game = device.game();

	/** Hands the current screen frames of 1/30 s for a span of game time, as after a stall. */
	void advance(float seconds) {
		for (int i = 0; i < seconds / STEP; i++) {
			game.getScreen().render(STEP);
			device.idle();
		}
	}

	/** Plays the splash until its Play button shows. */
	Harness splash() {
		device.frames(0.1f);
		advance(5f);
		return this;
	}

	/** Touches Play below the best score's digits, then waits until level 1 takes touches. */
	GameScreen level() {
		splash();
		touch(240, 75);
		advance(4.3f);
		return (GameScreen) game.getScreen();
	}

	/** Goes on from level 1 to the given level once it takes touches, its zombies standing still. */
	GameScreen level(int level) {
		GameScreen screen = level();
		set(screen, "level", level);
		screen.fadeIn();
		advance(3.1f);
		set(screen, "speed", 0f);
		return screen;
	}

	/** Touches a point of the 480x800 stage (y up). */
	void touch(float x, float y) {
		device.touch(x, Device.HEIGHT - y);
	}

	Stage stage() {
		return get(game.getScreen(), "stage");
	}

	GoogleApiClient client() {
		return get(launcher, "_gameClient");
	}

	/** Puts zombie i at (xy[2i], xy[2i+1]) and the rest far off screen. */
	static void place(List<Villager> zombies, float... xy) {
		for (int i = 0; i < zombies.size(); i++) {
			zombies.get(i).setPosition(2 * i < xy.length ? xy[2 * i] : -1000, 2 * i < xy.length ? xy[2 * i + 1] : -1000);
		}
	}

	static <T> T get(Object object, String field) {
		return ReflectionHelpers.getField(object, field);
	}

	static void set(Object object, String field, Object value) {
		ReflectionHelpers.setField(object, field, value);
	}
}
