package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games (sign-in service, not rebuilt): scores and achievements are kept
 * in the client, and the leaderboard Intent carries the board's id and its kept score.
 */
public final class Games {

	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
	public static final String EXTRA_SCORE = "score";

	private Games() {
	}

	public static final class Leaderboards {

		private Leaderboards() {
		}

		/** The board keeps the higher of its kept score and the one sent. */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = client.scores.get(leaderboardId);
			if (best == null || score > best) {
				client.scores.put(leaderboardId, score);
			}
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(ACTION_SHOW_LEADERBOARD)
					.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
					.putExtra(EXTRA_SCORE, client.scores.get(leaderboardId));
		}
	}

	public static final class Achievements {

		private Achievements() {
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			client.unlocked.add(achievementId);
		}
	}
}
