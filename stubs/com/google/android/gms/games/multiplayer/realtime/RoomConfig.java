/*
 * Stand-in for Play Games' RoomConfig, reduced to the auto-match criteria bundle that turn-based
 * match configs also take.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig {
	private RoomConfig () {}

	public static Bundle createAutoMatchCriteria (int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt( "min_automatch_players", minAutoMatchPlayers );
		criteria.putInt( "max_automatch_players", maxAutoMatchPlayers );
		criteria.putLong( "exclusive_bit_mask", exclusiveBitMask );
		return criteria;
	}
}
