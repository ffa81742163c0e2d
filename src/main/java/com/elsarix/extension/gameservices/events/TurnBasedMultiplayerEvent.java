/*
 * Builds the JSON strings for events that cover many matches at once: the outcome of player
 * selection, and the lists of loaded matches and invitations. Both builders log through Errors and
 * return "{}" if JSON building fails.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the data (JSON) of the events about the player's matches as a whole.
 */
public class TurnBasedMultiplayerEvent
{
	public static String formatPlayerSelectionForEvent( ArrayList<String> invitedPlayerIds, int minAutoMatchPlayers, int maxAutoMatchPlayers )
	{
		try
		{
			return new JSONObject()
					.put( "invitedPlayerIds", new JSONArray( invitedPlayerIds == null ? new ArrayList<String>() : invitedPlayerIds ) )
					.put( "minAutoMatchPlayers", minAutoMatchPlayers )
					.put( "maxAutoMatchPlayers", maxAutoMatchPlayers )
					.toString();
		}
		catch (JSONException e)
		{
			Errors.handleException( e );
			return "{}";
		}
	}
	
	
	public static String formatMatchesForEvent( List<TurnBasedMatch> matches, List<Invitation> invitations )
	{
		try
		{
			JSONArray matchesArray = new JSONArray();
			// Both lists must be non-null; empty ones give empty arrays, and the order of items is
			// kept.
			for (TurnBasedMatch match : matches)
			{
				matchesArray.put( match.toJSONObject() );
			}
			JSONArray invitationsArray = new JSONArray();
			for (Invitation invitation : invitations)
			{
				invitationsArray.put( invitation.toJSONObject() );
			}
			return new JSONObject().put( "matches", matchesArray ).put( "invitations", invitationsArray ).toString();
		}
		catch (JSONException e)
		{
			Errors.handleException( e );
			return "{}";
		}
	}
}
