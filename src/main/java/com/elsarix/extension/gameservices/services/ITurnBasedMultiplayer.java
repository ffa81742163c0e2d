/*
 * Declares the turn-based operations a platform service implements. Every method except
 * isSupported returns nothing, so results reach the caller later as events. Matches and
 * invitations are named by string ids, and match data is passed as raw bytes.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.ParticipantResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Turn-based multiplayer as the extension offers it; each outcome arrives as an event.
 */
public interface ITurnBasedMultiplayer
{
	boolean isSupported();
	
	void displayCreateMatchUI( int minPlayers, int maxPlayers, boolean allowAutomatch );
	
	void createMatch( int minAutoMatchPlayers, int maxAutoMatchPlayers, int variant, ArrayList<String> invitedPlayers );
	
	void loadMatches( int[] turnStatuses );
	
	void loadMatch( String matchId );
	
	void takeTurn( String matchId, byte[] matchData, String pendingParticipantId );
	
	void finishMatch( String matchId );
	
	/**
	 * Unlike the one-argument finishMatch, this form also takes the final status, the turn status,
	 * the data and each participant's result.
	 */
	void finishMatch( String matchId, int status, int turnStatus, byte[] matchData, List<ParticipantResult> results );
	
	void leaveMatch( String matchId );
	
	void leaveMatchDuringTurn( String matchId, String pendingParticipantId );
	
	void cancelMatch( String matchId );
	
	void dismissMatch( String matchId );
	
	void rematch( String matchId );
	
	void acceptInvitation( String invitationId );
	
	void declineInvitation( String invitationId );
	
	void dismissInvitation( String invitationId );
}
