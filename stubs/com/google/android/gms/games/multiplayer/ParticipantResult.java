/*
 * Stand-in for Play Games' ParticipantResult: one participant's outcome of a finished match.
 */
package com.google.android.gms.games.multiplayer;

public class ParticipantResult {
	/**
	 * Play Games' UNINITIALIZED, DISCONNECT and DISAGREED result constants are omitted.
	 */
	public static final int MATCH_RESULT_WIN = 0, MATCH_RESULT_LOSS = 1, MATCH_RESULT_TIE = 2, MATCH_RESULT_NONE = 3;

	private final String participantId;
	private final int    result, placing;

	public ParticipantResult (String participantId, int result, int placing) {
		this.participantId = participantId; this.result = result; this.placing = placing;
	}

	public String getParticipantId () { return participantId; }
	public int getResult () { return result; }
	public int getPlacing () { return placing; }
}
