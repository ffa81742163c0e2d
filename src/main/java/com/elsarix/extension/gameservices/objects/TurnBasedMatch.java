/*
 * A plain holder of a match's fields, filled by the caller and serialized to JSON for event data.
 * participants starts as an empty list, so serializing works before any participant is added.
 */
package com.elsarix.extension.gameservices.objects;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A turn-based match as the signed-in player sees it. The match data travels in JSON as base64.
 */
public class TurnBasedMatch
{
	public String            matchId;
	public int               status;
	public int               turnStatus;
	public int               variant;
	public byte[]            data;
	public String            creatorId;
	public String            pendingParticipantId;
	public int               availableAutoMatchSlots;
	public String            rematchId;
	public List<Participant> participants = new ArrayList<Participant>();
	
	public JSONObject toJSONObject() throws JSONException
	{
		JSONArray participantsArray = new JSONArray();
		for (Participant participant : participants)
		{
			participantsArray.put( participant.toJSONObject() );
		}
		// Null data becomes "" rather than being dropped, while null strings such as rematchId are
		// left out by put; NO_WRAP keeps the base64 on one line, so the bytes "hi" become "aGk=".
		return new JSONObject()
				.put( "matchId", matchId )
				.put( "status", status )
				.put( "turnStatus", turnStatus )
				.put( "variant", variant )
				.put( "data", data == null ? "" : Base64.encodeToString( data, Base64.NO_WRAP ) )
				.put( "creatorId", creatorId )
				.put( "pendingParticipantId", pendingParticipantId )
				.put( "availableAutoMatchSlots", availableAutoMatchSlots )
				.put( "rematchId", rematchId )
				.put( "participants", participantsArray );
	}
}
