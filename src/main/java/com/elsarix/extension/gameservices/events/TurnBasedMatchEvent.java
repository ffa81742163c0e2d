/*
 * Builds event data as JSON strings: either a whole match with an optional source match id, or an
 * id under "matchId" or "invitationId" with an optional message. Every builder logs through Errors
 * and returns "{}" if building the JSON fails.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the data (JSON) of the events about one match.
 */
public class TurnBasedMatchEvent
{
	public static String formatMatchForEvent( TurnBasedMatch match )
	{
		return formatMatchForEvent( match, null );
	}
	
	
	/**
	 * @param matchId the match this one came from, as for a rematch; null leaves it out
	 */
	public static String formatMatchForEvent( TurnBasedMatch match, String matchId )
	{
		try
		{
			return new JSONObject().put( "match", match.toJSONObject() ).put( "matchId", matchId ).toString();
		}
		catch (JSONException e)
		{
			Errors.handleException( e );
			return "{}";
		}
	}
	
	
	public static String formatForEvent( String matchId )
	{
		return formatMessageForEvent( matchId, null );
	}
	
	
	/**
	 * JSONObject.put drops a null message, so formatForEvent("m1") gives {"matchId":"m1"}.
	 */
	public static String formatMessageForEvent( String matchId, String message )
	{
		return format( "matchId", matchId, message );
	}
	
	
	/**
	 * error must not be null; if getMessage() returns null, the "message" key is left out.
	 */
	public static String formatErrorForEvent( String matchId, Exception error )
	{
		return format( "matchId", matchId, error.getMessage() );
	}
	
	
	public static String formatForInvitationEvent( String invitationId, Exception error )
	{
		return format( "invitationId", invitationId, error.getMessage() );
	}
	
	
	/**
	 * idKey names the id field, so match events and invitation events differ only in that key.
	 */
	private static String format( String idKey, String id, String message )
	{
		try
		{
			return new JSONObject().put( idKey, id ).put( "message", message ).toString();
		}
		catch (JSONException e)
		{
			Errors.handleException( e );
			return "{}";
		}
	}
}
