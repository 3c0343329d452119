/*
 * Plays the app through Harness, which turns stage points (y up) into screen touches and runs game
 * time in 1/30 s frames, while screen fields are read and set by reflection. The tests go from the
 * splash's Play through level start, kills, grenades, a won level, both ways to lose, Retry and
 * the Play Games image, checking fields, stage actors, the ad banner and what the Play Games
 * client kept.
 */
package de.belrivex.zombieclash;

import static de.belrivex.zombieclash.Harness.get;
import static de.belrivex.zombieclash.Harness.place;
import static de.belrivex.zombieclash.Harness.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.belrivex.zombieclash.android.R;
import de.belrivex.zombieclash.components.Grenade;
import de.belrivex.zombieclash.components.Villager;
import de.belrivex.zombieclash.screens.GameScreen;
import de.belrivex.zombieclash.screens.SplashScreen;

/** From Play to game over, through touches. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	/**
	 * Counts zombies in the dying state, so a test can prove that one tap or blast hit exactly one
	 * of them.
	 */
	private static int dying(List<Villager> zombies) {
		int n = 0;
		for (Villager zombie : zombies) {
			n += zombie.isDying() ? 1 : 0;
		}
		return n;
	}

	/**
	 * Game over means the ending flag is set, the stage holds a Retry button and images with each
	 * texture in the game's g, a, m, e, o, v and r fields, and the ad banner is visible again.
	 */
	private static void assertGameOver(Harness h, GameScreen screen) {
		assertTrue(Harness.<Boolean>get(screen, "ending"));
		List<Object> shown = new ArrayList<Object>();
		for (Actor actor : screen.getStage().getActors()) {
			// Buttons go in as their text and images as their texture, so one list answers
			// contains() for strings and textures alike; other actors go in as themselves.
			shown.add(actor instanceof TextButton ? ((TextButton) actor).getText().toString()
					: actor instanceof Image ? ScreensTest.region(actor).getTexture() : actor);
		}
		assertTrue(shown.contains("Retry"));
		for (Object letter : new Object[] {h.game.g, h.game.a, h.game.m, h.game.e, h.game.o, h.game.v, h.game.r}) {
			assertTrue(shown.contains(letter));
		}
		assertEquals(View.VISIBLE, Harness.<View>get(h.launcher, "adView").getVisibility());
	}

	@Test
	public void playFadesOutHidesAdsAndStartsLevelOne() {
		Harness h = new Harness().splash();
		// Touches Play; the screen stays the splash while it fades out, but the banner is already
		// hidden because the touch's frames run the main looper.
		h.touch(240, 75);
		assertTrue(h.game.getScreen() instanceof SplashScreen);
		assertEquals(View.GONE, Harness.<View>get(h.launcher, "adView").getVisibility());
		h.advance(1.2f);
		GameScreen screen = (GameScreen) h.game.getScreen();
		assertEquals(1, (int) get(screen, "level"));
		assertEquals(0, (int) get(screen, "score"));
	}

	@Test
	public void levelSetsZombiesOnTheRingAndTakesTouchesAfterThreeSeconds() {
		Harness h = new Harness().splash();
		h.touch(240, 75);
		// Stepping one frame at a time catches the level as it starts, before its zombies have
		// moved off the ring.
		while (!(h.game.getScreen() instanceof GameScreen)) {
			h.advance(Harness.STEP);
		}
		GameScreen screen = (GameScreen) h.game.getScreen();
		List<Villager> zombies = get(screen, "villagers");
		assertEquals(10, zombies.size());
		for (Villager zombie : zombies) {
			// All ten stand 400 from the stage centre (240, 400), within 1.5.
			assertEquals(400, Vector2.dst(zombie.getX(), zombie.getY(), 240, 400), 1.5f);
		}
		assertEquals(1f, get(screen, "speed"), 0);
		assertTrue(Harness.<List<Grenade>>get(screen, "grenades").isEmpty());
		// At 2.8 s the stage alone takes input, so taps do nothing yet; by 3.1 s a multiplexer has
		// replaced it.
		h.advance(2.8f);
		assertSame(screen.getStage(), Gdx.input.getInputProcessor());
		h.advance(0.3f);
		assertTrue(Gdx.input.getInputProcessor() instanceof InputMultiplexer);
	}

	@Test
	public void crowdAtTheCityIsDrawnWithoutBreakingTheSort() {
		Harness h = new Harness();
		GameScreen screen = h.level(6);
		Image city = get(screen, "city");
		List<Villager> zombies = get(screen, "villagers");
		place(zombies);
		// One zombie right of the city and three in its lower band: 36 objects to draw in order.
		int[][] at = {{0, 390, 10}, {17, 110, 70}, {18, 60, 70}, {19, 320, 60}};
		for (int[] zombie : at) {
			zombies.get(zombie[0]).setPosition(city.getX() + zombie[1], city.getY() + zombie[2]);
		}
		// No assertion follows: the test passes if drawing this frame with the crowd at the city
		// throws nothing.
		h.advance(Harness.STEP);
	}

	@Test
	public void tapKillsAZombie() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		List<Villager> zombies = get(screen, "villagers");
		// Only zombie 0 stays on screen, so the touch at (105, 605), inside its box, can hit
		// nothing else; 9 of 10 stay alive and the kill scores 1.
		place(zombies, 100, 600);
		h.touch(105, 605);
		assertTrue(zombies.get(0).isDying());
		assertEquals(1, dying(zombies));
		assertEquals(9, (int) get(screen, "zombies"));
		assertEquals(1, (int) get(screen, "score"));
	}

	@Test
	public void grenadeKillsZombiesInItsBlast() {
		Harness h = new Harness();
		GameScreen screen = h.level(3);
		List<Grenade> grenades = get(screen, "grenades");
		assertEquals(1, grenades.size());
		// Level 3 has one grenade, touched 24 in from its corner. The blast reaches 150 (see
		// RulesTest), so the zombie 100 away dies, the one 160 away does not, and the used grenade
		// leaves the list.
		float x = grenades.get(0).getX() + 24;
		float y = grenades.get(0).getY() + 24;
		List<Villager> zombies = get(screen, "villagers");
		place(zombies, x + 100, y, x + 160, y);
		h.touch(x, y);
		assertTrue(grenades.isEmpty());
		assertTrue(zombies.get(0).isDying());
		assertEquals(1, dying(zombies));
	}

	@Test
	public void lastKillWinsTalliesSecondsAndStartsNextLevel() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		set(screen, "speed", 0f);
		List<Villager> zombies = get(screen, "villagers");
		// With speed 0 the ten zombies stay in two rows of five, x from 0 to 384 in steps of 96
		// and y 0 or 600, so each touch hits only its own target.
		for (int i = 0; i < zombies.size(); i++) {
			zombies.get(i).setPosition(i % 5 * 96, i / 5 * 600);
		}
		for (Villager zombie : zombies) {
			h.touch(zombie.getX() + 5, zombie.getY() + 5);
		}
		// Ten quick kills leave more than 50 seconds and unlock the fast-kill achievement; 3.1 s
		// later the score is 10 kills plus the whole seconds left, e.g. 54.7 left gives 64, and
		// 2.3 s after that level 2 starts with 15 zombies.
		float left = get(screen, "time");
		assertTrue(left > 50);
		assertTrue(h.client().unlocked.contains(h.launcher.getString(R.string.achievement_superfastzombiekiller)));
		h.advance(3.1f);
		assertEquals(10 + (int) left, (int) get(screen, "score"));
		h.advance(2.3f);
		assertEquals(2, (int) get(screen, "level"));
		assertEquals(15, Harness.<List<Villager>>get(screen, "villagers").size());
	}

	@Test
	public void timeRunningOutEndsTheGame() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		set(screen, "speed", 0f);
		set(screen, "score", 12);
		// 61 s runs past the level's time; the score 12 goes to the leaderboard and is saved as
		// the best.
		h.advance(61f);
		assertGameOver(h, screen);
		assertEquals(12L, (long) h.client().scores.get(h.launcher.getString(R.string.scorelist)));
		assertEquals(12, h.launcher.loadScore());
	}

	@Test
	public void zombieReachingTheCityEndsTheGame() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		Image city = get(screen, "city");
		// A zombie set inside the city's box ends the game within one 0.1 s advance, with the
		// eating flag set and an action running on the city.
		Harness.<List<Villager>>get(screen, "villagers").get(0).setPosition(city.getX() + 100, city.getY() + 50);
		h.advance(0.1f);
		assertGameOver(h, screen);
		assertTrue(Harness.<Boolean>get(screen, "eating"));
		assertTrue(city.getActions().size > 0);
	}

	@Test
	public void retryStartsOverAtLevelOne() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		set(screen, "level", 4);
		set(screen, "score", 30);
		screen.lose();
		// 2 s lets the game-over screen show; the touch at (240, 75) hits Retry, which resets
		// level and score and builds level 1's ten zombies on the same screen.
		h.advance(2f);
		h.touch(240, 75);
		assertEquals(1, (int) get(screen, "level"));
		assertEquals(0, (int) get(screen, "score"));
		assertFalse(Harness.<Boolean>get(screen, "ending"));
		assertEquals(10, Harness.<List<Villager>>get(screen, "villagers").size());
	}

	@Test
	public void playGamesImageOpensTheLeaderboard() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		// The round ends with score 0, yet the leaderboard Intent carries 42: the saved best
		// reaches the board, which keeps the higher score.
		h.launcher.saveScore(42);
		screen.lose();
		h.advance(2f);
		h.touch(395, 155);
		Intent shown = shadowOf(h.launcher).getNextStartedActivityForResult().intent;
		assertEquals(h.launcher.getString(R.string.leaderboard_zombie_clash_all_times_best),
				shown.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		assertEquals(42L, shown.getLongExtra(Games.EXTRA_SCORE, -1));
	}
}
