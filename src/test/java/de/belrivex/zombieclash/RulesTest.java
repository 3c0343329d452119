/*
 * Checks the game rules by setting screen fields and calling GameScreen's methods directly, once
 * Harness has brought level 1 to taking touches. tap() here gets stage coordinates, skipping the
 * gesture path.
 */
package de.belrivex.zombieclash;

import static de.belrivex.zombieclash.Harness.get;
import static de.belrivex.zombieclash.Harness.place;
import static de.belrivex.zombieclash.Harness.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

import de.belrivex.zombieclash.android.R;
import de.belrivex.zombieclash.components.Grenade;
import de.belrivex.zombieclash.components.Villager;
import de.belrivex.zombieclash.screens.GameScreen;

/** The rules that the levels rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void killScoresOnlyWhileFiveSecondsRemain() {
		GameScreen screen = new Harness().level();
		List<Villager> zombies = get(screen, "villagers");
		// Zombie 0 sits under (5, 605) and zombie 1 under (205, 605); with 5 s left a kill scores,
		// at 4.9 s it still kills but the score stays 1.
		place(zombies, 0, 600, 200, 600);
		set(screen, "time", 5f);
		screen.tap(new Vector3(5, 605, 0));
		assertEquals(1, (int) get(screen, "score"));
		set(screen, "time", 4.9f);
		screen.tap(new Vector3(205, 605, 0));
		assertTrue(zombies.get(1).isDying());
		assertEquals(1, (int) get(screen, "score"));
	}

	@Test
	public void explosionKillsLivingZombiesWhoseBoxTouchesTheRadius() {
		GameScreen screen = new Harness().level();
		List<Villager> zombies = get(screen, "villagers");
		// Blast at (200, 200): zombie 0's box starts 149 away and is hit, zombie 1's starts 151
		// away and is not. Zombie 2, already dying at the centre, is not counted again, so the
		// alive count drops by one.
		place(zombies, 349, 200, 351, 200, 200, 200);
		zombies.get(2).setDying();
		screen.explode(200, 200);
		assertTrue(zombies.get(0).isDying());
		assertFalse(zombies.get(1).isDying());
		assertEquals(9, (int) get(screen, "zombies"));
	}

	@Test
	public void levelSetsZombiesSpeedAndGrenades() {
		GameScreen screen = new Harness().level();
		// Rows are level, zombies, speed, grenades; zombies are five per level plus five, e.g.
		// level 10 gives 55.
		int[][] levels = {{2, 15, 1, 0}, {3, 20, 1, 1}, {5, 30, 2, 1}, {10, 55, 3, 3}};
		for (int[] level : levels) {
			set(screen, "level", level[0]);
			screen.initLevel();
			assertEquals(level[1], Harness.<List<Villager>>get(screen, "villagers").size());
			assertEquals(level[2], get(screen, "speed"), 0);
			assertEquals(level[3], Harness.<List<Grenade>>get(screen, "grenades").size());
		}
	}

	@Test
	public void bestScoreIsSavedOnlyWhenHigher() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		h.launcher.saveScore(42);
		set(screen, "score", 12);
		// A game over saves the score only if it beats the saved best: 12 leaves 42, 50 replaces
		// it.
		screen.lose();
		assertEquals(42, h.launcher.loadScore());
		set(screen, "score", 50);
		screen.lose();
		assertEquals(50, h.launcher.loadScore());
	}

	@Test
	public void gameOverUnlocksAchievementsByLevelReached() {
		Harness h = new Harness();
		GameScreen screen = h.level();
		Set<String> unlocked = h.client().unlocked;
		// Each pair is the level at game over and the achievements then unlocked: levels 5, 10, 15
		// and 20 add one id each, and losing again below the next threshold adds none.
		int[][] levels = {{4, 0}, {5, 1}, {9, 1}, {10, 2}, {14, 2}, {15, 3}, {19, 3}, {20, 4}};
		for (int[] level : levels) {
			set(screen, "level", level[0]);
			screen.lose();
			assertEquals("level " + level[0], level[1], unlocked.size());
		}
		for (int id : new int[] {R.string.achievement_protector, R.string.achievement_zombie_killer,
				R.string.achievement_zombie_slayer, R.string.achievement_zombie_clash_king}) {
			assertTrue(unlocked.contains(h.launcher.getString(id)));
		}
	}

	@Test
	public void newZombieHeadsTowardTheCity() {
		// Over 200 new zombies, each velocity component is zero or points toward (240, 400).
		for (int i = 0; i < 200; i++) {
			Villager zombie = new Villager(true);
			assertTrue(zombie.getSpeedX() * (240 - zombie.getX()) >= 0);
			assertTrue(zombie.getSpeedY() * (400 - zombie.getY()) >= 0);
		}
	}
}
