/*
 * Passes each libGDX tap to GameScreen.tap after unprojecting the window point through the stage's
 * viewport, so the game works in stage coordinates.
 */
package de.belrivex.zombieclash.components;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;

import de.belrivex.zombieclash.screens.GameScreen;

/**
 * Hands each tap to the game screen in its stage's coordinates.
 */
public class ZCGestureListener extends GestureDetector.GestureAdapter {

	private final GameScreen screen;

	public ZCGestureListener(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		screen.tap(screen.getStage().getViewport().unproject(new Vector3(x, y, 0)));
		// Reports the tap as handled.
		return true;
	}
}
