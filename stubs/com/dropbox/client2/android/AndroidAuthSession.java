package com.dropbox.client2.android;

import android.content.Context;

/**
 * Stand-in for the Dropbox SDK's Android session: sign-in is plain, startAuthentication counts as
 * a successful sign-in and yields a local token.
 */
public class AndroidAuthSession {
	private String token;
	private boolean authenticated;

	public void startAuthentication(Context context) { authenticated = true; }

	public boolean authenticationSuccessful() { return authenticated; }

	public void finishAuthentication() { authenticated = false; token = "local"; }

	public String getOAuth2AccessToken() { return token; }

	public void setOAuth2AccessToken(String token) { this.token = token; }

	public boolean isLinked() { return token != null; }

	public void unlink() { token = null; }
}
