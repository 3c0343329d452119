/*
 * Tests AndroidLauncher on its own under Robolectric: its view layout, the saved best score, the
 * ad banner and Play Games. A started activity has run its lifecycle and the main looper, so its
 * client is connected; a created one has not, which lets tests see what happens before and after
 * the posted connect answer.
 */
package de.belrivex.zombieclash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** What the launcher does itself: layout, best score, ads, Play Games. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * setup() takes the activity through its lifecycle; idling the main looper then delivers the
	 * client's posted connect answer.
	 */
	private static AndroidLauncher started() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		idle();
		return launcher;
	}

	/** Created, not started: its Play Games client has not connected. */
	private static AndroidLauncher created() {
		return Robolectric.buildActivity(AndroidLauncher.class).create().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GoogleApiClient client(AndroidLauncher launcher) {
		return ReflectionHelpers.getField(launcher, "_gameClient");
	}

	@Test
	public void startLaysOutGameAndBannerAndConnects() {
		AndroidLauncher launcher = started();
		// The content view's first child is the launcher's layout: the game view first, then the
		// banner pinned top-right, so the banner draws above the game.
		ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
		assertSame(launcher.adView, layout.getChildAt(1));
		int[] rules = ((RelativeLayout.LayoutParams) launcher.adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertTrue(client(launcher).isConnected());
	}

	@Test
	public void bestScoreIsKeptAcrossRestarts() {
		// Each call builds a new activity, so the 42 is kept outside the instance; with nothing
		// saved the best is 0.
		assertEquals(0, started().loadScore());
		started().saveScore(42);
		assertEquals(42, started().loadScore());
	}

	@Test
	public void showAdsTogglesBannerOnUiThread() {
		AndroidLauncher launcher = started();
		// showAds posts the change to the main looper, so the banner keeps its visibility until
		// the looper is idled.
		launcher.showAds(false);
		assertEquals(View.VISIBLE, launcher.adView.getVisibility());
		idle();
		assertEquals(View.GONE, launcher.adView.getVisibility());
		launcher.showAds(true);
		idle();
		assertEquals(View.VISIBLE, launcher.adView.getVisibility());
	}

	@Test
	public void achievementsUnlockTheirOwnIdsOnlyWhileConnected() {
		AndroidLauncher offline = created();
		// Before connecting, achievement calls are dropped.
		offline.achieve5();
		offline.achieveTime10();
		assertTrue(client(offline).unlocked.isEmpty());

		AndroidLauncher launcher = started();
		Runnable[] calls = {launcher::achieve5, launcher::achieve10, launcher::achieve15, launcher::achieve20,
				launcher::achieveTime10};
		int[] ids = {R.string.achievement_protector, R.string.achievement_zombie_killer,
				R.string.achievement_zombie_slayer, R.string.achievement_zombie_clash_king,
				R.string.achievement_superfastzombiekiller};
		// Each call must add its own id and exactly one, so no method unlocks another's
		// achievement.
		for (int i = 0; i < calls.length; i++) {
			calls[i].run();
			assertTrue(client(launcher).unlocked.contains(launcher.getString(ids[i])));
			assertEquals(i + 1, client(launcher).unlocked.size());
		}
	}

	@Test
	public void manualSigninConnectsPublishesBestAndOpensLeaderboard() {
		AndroidLauncher launcher = created();
		launcher.saveScore(42);
		launcher.manualSignin();
		// Sign-in only starts the connect; the leaderboard opens once its answer runs, with the
		// saved 42 published to the board and carried in the Intent.
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
		idle();
		ShadowActivity.IntentForResult shown = shadowOf(launcher).getNextStartedActivityForResult();
		String board = launcher.getString(R.string.leaderboard_zombie_clash_all_times_best);
		assertEquals(board, shown.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		assertEquals(42L, shown.intent.getLongExtra(Games.EXTRA_SCORE, -1));
		assertEquals(42L, (long) client(launcher).scores.get(launcher.getString(R.string.scorelist)));
	}

	@Test
	public void forcePublishSendsThatScoreOnceConnected() {
		AndroidLauncher launcher = created();
		launcher.saveScore(42);
		// Before connecting the score waits; once connected only the given 7 is sent, not the
		// saved 42.
		launcher.forcePublishScore(7);
		assertFalse(client(launcher).isConnected());
		idle();
		assertEquals(Collections.singletonMap(launcher.getString(R.string.scorelist), 7L), client(launcher).scores);
	}
}
