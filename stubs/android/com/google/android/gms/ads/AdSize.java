package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (ad service, not rebuilt).
 */
public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
