/*
 * Stand-in for Play Games' TurnBasedMatchConfig: who to invite, the auto-match criteria and the
 * variant of a match to create.
 */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public class TurnBasedMatchConfig {
	private final ArrayList<String> invitedPlayerIds;
	private final Bundle            autoMatchCriteria;
	private final int               variant;

	private TurnBasedMatchConfig (Builder b) {
		invitedPlayerIds = new ArrayList<String>( b.invited ); autoMatchCriteria = b.criteria; variant = b.variant;
	}

	public static Builder builder () { return new Builder(); }

	public ArrayList<String> getInvitedPlayerIds () { return new ArrayList<String>( invitedPlayerIds ); }
	/** The auto-match criteria, or null when the match takes invited players only. */
	public Bundle getAutoMatchCriteria () { return autoMatchCriteria; }
	public int getVariant () { return variant; }

	public static final class Builder {
		private final ArrayList<String> invited = new ArrayList<String>();
		private Bundle criteria;
		private int    variant;

		private Builder () {}

		public Builder addInvitedPlayers (ArrayList<String> playerIds) { invited.addAll( playerIds ); return this; }
		public Builder setAutoMatchCriteria (Bundle autoMatchCriteria) { criteria = autoMatchCriteria; return this; }
		public Builder setVariant (int variant) { this.variant = variant; return this; }
		public TurnBasedMatchConfig build () { return new TurnBasedMatchConfig( this ); }
	}
}
