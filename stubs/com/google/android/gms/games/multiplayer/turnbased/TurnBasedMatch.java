/*
 * Stand-in for Play Games' TurnBasedMatch: a snapshot of a match as seen by one player. The turn
 * status is worked out from the snapshot for that player.
 */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMatch {
	public static final int MATCH_STATUS_AUTO_MATCHING = 0, MATCH_STATUS_ACTIVE = 1, MATCH_STATUS_COMPLETE = 2,
			MATCH_STATUS_EXPIRED = 3, MATCH_STATUS_CANCELED = 4;
	public static final int MATCH_TURN_STATUS_INVITED = 0, MATCH_TURN_STATUS_MY_TURN = 1,
			MATCH_TURN_STATUS_THEIR_TURN = 2, MATCH_TURN_STATUS_COMPLETE = 3;

	private final String            viewerPlayerId, matchId, creatorId, pendingParticipantId, rematchId;
	private final int               status, variant, availableAutoMatchSlots;
	private final byte[]            data;
	private final List<Participant> participants;

	public TurnBasedMatch (String viewerPlayerId, String matchId, int status, int variant, byte[] data, String creatorId,
	                       String pendingParticipantId, List<Participant> participants, int availableAutoMatchSlots,
	                       String rematchId) {
		this.viewerPlayerId = viewerPlayerId; this.matchId = matchId; this.status = status; this.variant = variant;
		this.data = data == null ? null : data.clone();
		this.creatorId = creatorId; this.pendingParticipantId = pendingParticipantId;
		this.participants = new ArrayList<Participant>( participants );
		this.availableAutoMatchSlots = availableAutoMatchSlots; this.rematchId = rematchId;
	}

	public String getMatchId () { return matchId; }
	public int getStatus () { return status; }

	/** The turn status for the player this snapshot was made for. */
	public int getTurnStatus () {
		String mine = getParticipantId( viewerPlayerId );
		int myStatus = mine == null ? -1 : getParticipant( mine ).getStatus();
		if (myStatus == Participant.STATUS_INVITED) return MATCH_TURN_STATUS_INVITED;
		if (status == MATCH_STATUS_COMPLETE || status == MATCH_STATUS_CANCELED || status == MATCH_STATUS_EXPIRED
				|| myStatus == Participant.STATUS_LEFT || myStatus == Participant.STATUS_FINISHED
				|| myStatus == Participant.STATUS_DECLINED)
			return MATCH_TURN_STATUS_COMPLETE;
		return mine != null && mine.equals( pendingParticipantId ) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
	}

	public int getVariant () { return variant; }
	public byte[] getData () { return data == null ? null : data.clone(); }
	public String getCreatorId () { return creatorId; }
	public String getPendingParticipantId () { return pendingParticipantId; }
	public int getAvailableAutoMatchSlots () { return availableAutoMatchSlots; }
	/** The id of the rematch created from this match, or null if there is none yet. */
	public String getRematchId () { return rematchId; }

	public ArrayList<String> getParticipantIds () {
		ArrayList<String> ids = new ArrayList<String>();
		for (Participant p : participants) ids.add( p.getParticipantId() );
		return ids;
	}

	/** The participant with this id, or null if the match has none. */
	public Participant getParticipant (String participantId) {
		for (Participant p : participants) if (p.getParticipantId().equals( participantId )) return p;
		return null;
	}

	/** The participant id of this player in the match, or null if the player is not in it. */
	public String getParticipantId (String playerId) {
		for (Participant p : participants) if (p.getPlayerId().equals( playerId )) return p.getParticipantId();
		return null;
	}
}
