/*
 * Stand-in for Google sign-in's GoogleSignInAccount: the player id and display name of the
 * account that signed in through the stand-in GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id, displayName;

	GoogleSignInAccount (String id, String displayName) { this.id = id; this.displayName = displayName; }

	public String getId () { return id; }
	public String getDisplayName () { return displayName; }
}
