package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

/**
 * Stand-in for Google Sign-In's entry point (sign-in service, not rebuilt).
 */
public final class Auth {

	public static final SignInApi GoogleSignInApi = new SignInApi();

	private Auth() {
	}

	public static final class SignInApi {

		/** A sign-in result Intent names the signed-in account under "authAccount". */
		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			return new GoogleSignInResult(data == null ? null : data.getStringExtra("authAccount"));
		}
	}
}
