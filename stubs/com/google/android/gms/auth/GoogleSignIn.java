package com.google.android.gms.auth;

import java.util.UUID;

/**
 * Stand-in for Google sign-in (Play services can't be had here): a plain sign-in that always
 * succeeds for the local user's account and hands back a new refresh token for it, which the
 * local Google server stand-in (com.google.localserver.LocalGoogleServer) accepts.
 */
public class GoogleSignIn {
	public String accountName;
	public String refreshToken;

	public void signIn() {
		accountName = System.getProperty("user.name") + "@localhost";
		refreshToken = "refresh-" + UUID.randomUUID();
	}
}
