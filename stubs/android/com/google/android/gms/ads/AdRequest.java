package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' request (ad service, not rebuilt): there is no ad to request.
 */
public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
