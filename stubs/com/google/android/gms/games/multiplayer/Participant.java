/*
 * Stand-in for Play Games' Participant: one seat of a match, as it stood when the snapshot holding
 * it was made.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {
	public static final int STATUS_INVITED = 1, STATUS_JOINED = 2, STATUS_DECLINED = 3, STATUS_LEFT = 4, STATUS_FINISHED = 5;

	private final String            participantId, playerId, displayName;
	private final int               status;
	private final ParticipantResult result;

	public Participant (String participantId, String playerId, String displayName, int status, ParticipantResult result) {
		this.participantId = participantId; this.playerId = playerId; this.displayName = displayName;
		this.status = status; this.result = result;
	}

	public String getParticipantId () { return participantId; }
	public String getPlayerId () { return playerId; }
	public String getDisplayName () { return displayName; }
	public int getStatus () { return status; }
	/** The result recorded when the match was finished, or null if none was. */
	public ParticipantResult getResult () { return result; }
}
