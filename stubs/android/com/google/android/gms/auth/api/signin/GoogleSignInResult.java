package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's result (sign-in service, not rebuilt): it succeeds when it names
 * an account.
 */
public final class GoogleSignInResult {

	private final String account;

	public GoogleSignInResult(String account) {
		this.account = account;
	}

	public boolean isSuccess() {
		return account != null;
	}

	public String getSignInAccount() {
		return account;
	}
}
