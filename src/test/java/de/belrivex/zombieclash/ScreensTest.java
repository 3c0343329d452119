/*
 * Checks the splash after it has played and the main menu, reading stage actors and the textures
 * their images draw.
 */
package de.belrivex.zombieclash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.belrivex.zombieclash.screens.MenuScreen;

/** The splash and the main menu, with the assets that they load. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Works only for Image actors whose drawable is a TextureRegionDrawable; any other throws
	 * ClassCastException.
	 */
	static TextureRegion region(Actor actor) {
		return ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
	}

	@Test
	public void splashShowsTitleBestScoreAndPlay() {
		Harness h = new Harness();
		h.launcher.saveScore(42);
		ZombieClash game = h.splash().game;
		// A throwable on any entry under the game's tag fails the test with that entry's message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ZombieClash.TAG)) {
			assertNull(item.msg, item.throwable);
		}
		List<Texture> shown = new ArrayList<Texture>();
		Group score = null;
		TextButton play = null;
		for (Actor actor : h.stage().getActors()) {
			// TextButton is itself a Group, so it must be tested before Group or Play would land
			// in score.
			if (actor instanceof Image) {
				shown.add(region(actor).getTexture());
			} else if (actor instanceof TextButton) {
				play = (TextButton) actor;
			} else if (actor instanceof Group) {
				score = (Group) actor;
			}
		}
		assertTrue(shown.containsAll(Arrays.asList(game.z, game.o, game.m, game.b, game.i, game.e, game.c, game.l,
				game.a, game.s, game.h)));
		// For the saved 42 the score group has two children, drawing the regions in l4 and then
		// l2.
		assertEquals(2, score.getChildren().size);
		assertSame(game.l4, region(score.getChild(0)));
		assertSame(game.l2, region(score.getChild(1)));
		assertEquals("Play", play.getText().toString());
	}

	@Test
	public void mainMenuShowsSandBackground() {
		ZombieClash game = new Harness().splash().game;
		// Starting the menu puts the shared sand background on its stage and hands that stage the
		// input.
		game.startMainmenu();
		MenuScreen menu = (MenuScreen) game.getScreen();
		assertTrue(menu.getStage().getActors().contains(game.getSandback(), true));
		assertSame(menu.getStage(), Gdx.input.getInputProcessor());
	}
}
