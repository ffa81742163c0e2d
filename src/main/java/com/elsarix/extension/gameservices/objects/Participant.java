package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player's place in a match: the id that turns are passed to, the player, and how far they got.
 */
public class Participant
{
	public String participantId;
	public String playerId;
	public String displayName;
	public int    status;
	/** The participant's result and placing once the match is finished, else -1. */
	public int    result  = -1;
	public int    placing = -1;
	
	public JSONObject toJSONObject() throws JSONException
	{
		return new JSONObject()
				.put( "participantId", participantId )
				.put( "playerId", playerId )
				.put( "displayName", displayName )
				.put( "status", status )
				.put( "result", result )
				.put( "placing", placing );
	}
}
