package de.belrivex.zombieclash.device;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start here: Robolectric starts AndroidLauncher, the device stand-in plays frames for
 * start.seconds (8 by default) and the game's log goes to standard output; at the end the current
 * screen and what its stage shows are printed. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Device device = new Device();
		device.frames(Float.parseFloat(System.getProperty("start.seconds", "8")));
		Screen screen = device.game().getScreen();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (Actor actor : ReflectionHelpers.<Stage>getField(screen, "stage").getActors()) {
			System.out.println("  " + actor);
		}
	}
}
