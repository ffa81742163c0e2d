/*
 * Holds one invitation's fields for event data. toJSONObject needs inviter to be set, because it
 * serializes the inviter through Participant.toJSONObject, while a null invitationId just leaves
 * that key out.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An invitation to join a match, with who sent it.
 */
public class Invitation
{
	public String      invitationId;
	public Participant inviter;
	public int         variant;
	public int         availableAutoMatchSlots;
	
	public JSONObject toJSONObject() throws JSONException
	{
		return new JSONObject()
				.put( "invitationId", invitationId )
				.put( "inviter", inviter.toJSONObject() )
				.put( "variant", variant )
				.put( "availableAutoMatchSlots", availableAutoMatchSlots );
	}
}
