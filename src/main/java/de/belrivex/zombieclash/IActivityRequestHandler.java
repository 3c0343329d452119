/*
 * Declares one method through which a caller asks for ads to be shown or hidden.
 */
package de.belrivex.zombieclash;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
