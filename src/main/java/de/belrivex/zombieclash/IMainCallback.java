/*
 * Declares the outward hooks for score loading, saving and publishing, achievements, ads and
 * manual sign-in; ZombieClash receives one implementation through its constructor.
 */
package de.belrivex.zombieclash;

public interface IMainCallback {
	int loadScore();
	void saveScore(int score);
	void publishScore(int score);
	void forcePublishScore(int score);
	
	void achieve(String id);
	
	void achieve5();
	void achieve10();
	void achieve15();
	void achieve20();
	
	void achieveTime10();
	
	void showAds(boolean show);
	
	void manualSignin();
}
