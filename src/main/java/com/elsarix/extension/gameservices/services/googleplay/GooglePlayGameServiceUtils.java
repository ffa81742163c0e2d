/*
 * Copies Play Games matches, invitations and participants field by field into the extension's
 * plain objects, so they can be serialized as event data. It also wraps an exception's message the
 * same way. Matches and invitations both get their players through fromParticipant, so every
 * participant is converted in one place.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.TurnBasedMatch;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns Play Games objects into the extension's own, and errors into event data.
 */
public class GooglePlayGameServiceUtils
{
	public static TurnBasedMatch fromMatch( com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch gmsMatch )
	{
		TurnBasedMatch match = new TurnBasedMatch();
		match.matchId                 = gmsMatch.getMatchId();
		match.status                  = gmsMatch.getStatus();
		match.turnStatus              = gmsMatch.getTurnStatus();
		match.variant                 = gmsMatch.getVariant();
		match.data                    = gmsMatch.getData();
		match.creatorId               = gmsMatch.getCreatorId();
		match.pendingParticipantId    = gmsMatch.getPendingParticipantId();
		match.availableAutoMatchSlots = gmsMatch.getAvailableAutoMatchSlots();
		match.rematchId               = gmsMatch.getRematchId();
		// Participants are added in the order that getParticipantIds gives, and each one is
		// fetched by its id.
		for (String participantId : gmsMatch.getParticipantIds())
		{
			match.participants.add( fromParticipant( gmsMatch.getParticipant( participantId ) ) );
		}
		return match;
	}
	
	
	public static Invitation fromInvitation( com.google.android.gms.games.multiplayer.Invitation gmsInvitation )
	{
		Invitation invitation = new Invitation();
		invitation.invitationId            = gmsInvitation.getInvitationId();
		// The inviter goes through the same conversion as the participants of a match.
		invitation.inviter                 = fromParticipant( gmsInvitation.getInviter() );
		invitation.variant                 = gmsInvitation.getVariant();
		invitation.availableAutoMatchSlots = gmsInvitation.getAvailableAutoMatchSlots();
		return invitation;
	}
	
	
	public static Participant fromParticipant( com.google.android.gms.games.multiplayer.Participant gmsParticipant )
	{
		Participant participant = new Participant();
		participant.participantId = gmsParticipant.getParticipantId();
		participant.playerId      = gmsParticipant.getPlayerId();
		participant.displayName   = gmsParticipant.getDisplayName();
		participant.status        = gmsParticipant.getStatus();
		// Without a result, result and placing keep their -1 defaults; the result is read twice,
		// once for each field.
		if (gmsParticipant.getResult() != null)
		{
			participant.result  = gmsParticipant.getResult().getResult();
			participant.placing = gmsParticipant.getResult().getPlacing();
		}
		return participant;
	}
	
	
	public static String formatErrorForEvent( Exception error )
	{
		try
		{
			// put drops a null message, so the data is then just "{}".
			return new JSONObject().put( "message", error.getMessage() ).toString();
		}
		catch (JSONException e)
		{
			Errors.handleException( e );
			return "{}";
		}
	}
}
