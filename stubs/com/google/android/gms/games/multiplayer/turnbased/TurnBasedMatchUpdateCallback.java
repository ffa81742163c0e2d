/*
 * Stand-in for Play Games' TurnBasedMatchUpdateCallback: told on the main thread when another
 * player changes or cancels one of this player's matches.
 */
package com.google.android.gms.games.multiplayer.turnbased;

public abstract class TurnBasedMatchUpdateCallback {
	public abstract void onTurnBasedMatchReceived (TurnBasedMatch match);

	public abstract void onTurnBasedMatchRemoved (String matchId);
}
