/*
 * Stand-in for Play Games' Games entry point: hands out turn-based clients that act as the given
 * signed-in account's player.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
	private Games () {}

	public static TurnBasedMultiplayerClient getTurnBasedMultiplayerClient (Activity activity, GoogleSignInAccount account) {
		return new TurnBasedMultiplayerClient( activity == null ? null : activity.getApplicationContext(),
				account.getId(), account.getDisplayName() );
	}
}
