/*
 * Stand-in for Google sign-in's GoogleSignIn. There is no account picker: signIn records the
 * player in the application's SharedPreferences, so the account belongs to the app and a fresh
 * application starts signed out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
	private static final String PREFS = "stand-in-sign-in";

	private GoogleSignIn () {}

	/** The account that last signed in to this application, or null if none has. */
	public static GoogleSignInAccount getLastSignedInAccount (Context context) {
		SharedPreferences prefs = prefs( context );
		String id = prefs.getString( "id", null );
		return id == null ? null : new GoogleSignInAccount( id, prefs.getString( "name", id ) );
	}

	/** Signs the given player in, replacing whoever was signed in before. */
	public static GoogleSignInAccount signIn (Context context, String playerId, String displayName) {
		String name = displayName == null ? playerId : displayName;
		prefs( context ).edit().putString( "id", playerId ).putString( "name", name ).commit();
		return new GoogleSignInAccount( playerId, name );
	}

	private static SharedPreferences prefs (Context context) {
		Context app = context.getApplicationContext();
		return (app != null ? app : context).getSharedPreferences( PREFS, Context.MODE_PRIVATE );
	}
}
