package de.belrivex.zombieclash;

/**
 * Lets the host platform show or hide ads on request and read the saved best score.
 */
public interface IActivityRequestHandler {
	public void showAds(boolean show);

	int loadScore();
}
