/*
 * Bridges the Google Play Games turn-based multiplayer client to the extension's event channel.
 * Each public operation looks up the last signed-in Google account, starts the matching
 * asynchronous client call, and on completion dispatches a "turnbasedmultiplayer:..." event built
 * by the event formatting helpers. When no account is signed in, every operation does nothing and
 * dispatches nothing. Matches and invitations from the client are converted to the extension's own
 * objects before dispatch. Creating or loading matches also registers a shared update callback
 * that forwards pushed match updates and removals. The player selection screen is launched with a
 * fixed request code, and its result comes back through onActivityResult.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.TurnBasedMatchEvent;
import com.elsarix.extension.gameservices.events.TurnBasedMultiplayerEvent;
import com.elsarix.extension.gameservices.objects.Invitation;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the turn-based interface on top of the Google Play client and listens for activity
 * results, which is how the player selection screen reports back.
 */
public class GooglePlayTurnBasedMultiplayer
		extends ActivityStateListener
		implements ITurnBasedMultiplayer
{
	final public static    String TAG   = GooglePlayTurnBasedMultiplayer.class.getSimpleName();
	/**
	 * Largest match data payload reported by the client. It stays -1 until displayCreateMatchUI
	 * first fetches the limit successfully, and because it is static and public the value is
	 * shared by every instance.
	 */
	public static          int    maxMatchDataSize   = -1;
	/**
	 * Request code passed to startActivityForResult for the player selection screen;
	 * onActivityResult acts only on this code and ignores every other one.
	 */
	final public static    int    RC_DISPLAY_PLAYERSELECTION_UI = 98560041;
	
	/**
	 * Supplies the activity used to find the signed-in account and build each client, and the
	 * dispatcher that delivers every event this class sends.
	 */
	private IExtensionContext _extContext = null;
	
	
	/**
	 * Only stores the context; nothing is registered with the client until a match is created or
	 * loaded.
	 */
	public GooglePlayTurnBasedMultiplayer( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}
	
	
	/**
	 * Attaches _updateCallback to the client for the current account so that pushed match changes
	 * reach the extension. It is skipped when no account is signed in, and the outcome of the
	 * registration task is not examined.
	 */
	private void registerUpdateCallback ()
	{
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.registerTurnBasedMatchUpdateCallback( _updateCallback )
					.addOnCompleteListener( new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete (@NonNull Task<Void> task)
						{
						}
					} );
		}
	}
	
	
	/**
	 * Forwards changes pushed by the service: a received match is converted and dispatched as a
	 * match update, and a removal is dispatched with only its id and an empty message. The field
	 * is built while the instance is constructed, so it already exists by the time any method can
	 * register it.
	 */
	private TurnBasedMatchUpdateCallback _updateCallback = new TurnBasedMatchUpdateCallback()
	{
		@Override
		public void onTurnBasedMatchReceived (@NonNull TurnBasedMatch gmsMatch)
		{
			Logger.d( TAG, "onTurnBasedMatchReceived( %s )", gmsMatch.getMatchId() );
			_extContext.dispatchEvent( "turnbasedmultiplayer:match:updated", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( gmsMatch ) ) );
		}
		
		
		@Override
		public void onTurnBasedMatchRemoved (@NonNull String matchId)
		{
			Logger.d( TAG, String.format( "onTurnBasedMatchRemoved( %s )",
					matchId) );
			_extContext.dispatchEvent( "turnbasedmultiplayer:match:removed", TurnBasedMatchEvent.formatMessageForEvent( matchId, "" ) );
		}
	};
	
	
	@Override
	public boolean isSupported ()
	{
		// Reports support unconditionally; whether a player is signed in is checked only when each
		// operation runs.
		return true;
	}
	
	
	/**
	 * Chains two client tasks: the match data size limit is fetched first and stored in
	 * maxMatchDataSize, and only then is the player selection intent requested and launched. Both
	 * tasks have success listeners only, so if either fails nothing is dispatched and the screen
	 * never appears.
	 */
	@Override
	public void displayCreateMatchUI (int minPlayers, int maxPlayers, boolean allowAutomatch)
	{
		Logger.d( TAG, "displayCreateMatchUI( %d, %d, %s )", minPlayers, maxPlayers, allowAutomatch ? "true" : "false" );
		
		final GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.getMaxMatchDataSize()
					.addOnSuccessListener( new OnSuccessListener<Integer>()
					{
						@Override
						public void onSuccess (Integer gmsLimit)
						{
							// Stored before the selection intent is even requested, so the limit
							// is set whenever the selection screen has been shown.
							maxMatchDataSize = gmsLimit;
							
							Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
									.getSelectOpponentsIntent( minPlayers, maxPlayers, allowAutomatch )
									.addOnSuccessListener( new OnSuccessListener<Intent>()
									{
										@Override
										public void onSuccess (Intent intent)
										{
											// A launch failure is reported as a cancel, the same
											// event as the player backing out, so listeners have
											// one path for a screen that yields no selection.
											try
											{
												_extContext.getActivity().startActivityForResult( intent,
														RC_DISPLAY_PLAYERSELECTION_UI );
											}
											catch (Exception e)
											{
												Errors.handleException( e );
												_extContext.dispatchEvent( "turnbasedmultiplayer:creatematchui:cancel", "" );
											}
										}
									} );
						}
					} );
		}
	}
	
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// The switch has a single case, so results for any other request code pass through without
		// effect.
		switch (requestCode)
		{
			case RC_DISPLAY_PLAYERSELECTION_UI:
				// Only OK and CANCELED are handled; any other result code from the screen
				// dispatches no event.
				if (resultCode == Activity.RESULT_OK)
				{
					// The extras hold the chosen player ids and the auto-match range. A missing
					// players extra gives null, and missing counts default to 0, meaning no
					// auto-match slots; for example, two invited friends plus one open slot arrive
					// as two ids with a minimum and maximum of 1.
					ArrayList<String> invitedPlayerIds = data.getStringArrayListExtra( "players" );
					int minAutoMatchPlayers            = data.getIntExtra( "min_automatch_players", 0 );
					int maxAutoMatchPlayers            = data.getIntExtra( "max_automatch_players", 0 );
					
					_extContext.dispatchEvent( "turnbasedmultiplayer:creatematchui:success",
							TurnBasedMultiplayerEvent.formatPlayerSelectionForEvent( invitedPlayerIds,
									minAutoMatchPlayers, maxAutoMatchPlayers ) );
				}
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					_extContext.dispatchEvent( "turnbasedmultiplayer:creatematchui:cancel", "" );
				}
				break;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	ITurnBasedMultiplayer
	//
	//
	
	@Override
	public void createMatch (int minAutoMatchPlayers, int maxAutoMatchPlayers, int variant, ArrayList<String> invitedPlayers)
	{
		// invitedPlayers must not be null, because it is joined for this log line before any other
		// step.
		Logger.d( TAG, "createMatch( %d, %d, %d, %s )", minAutoMatchPlayers, maxAutoMatchPlayers, variant, TextUtils.join(",", invitedPlayers) );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			
			Logger.d( TAG, "createMatch: " );
			
			// Criteria are built only when at least one auto-match player is requested. With
			// minAutoMatchPlayers of 0 they stay null and the match holds only the invited
			// players, while 1 and 2 ask for one or two random opponents. The final 0 passes no
			// exclusive role mask.
			Bundle autoMatchCriteria = null;
			if (minAutoMatchPlayers > 0)
			{
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria( minAutoMatchPlayers, maxAutoMatchPlayers, 0 );
			}
			
			TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
					.addInvitedPlayers( invitedPlayers )
					.setAutoMatchCriteria( autoMatchCriteria )
					.setVariant( variant )
					.build();
			
			// The outcome is reported only through the create success or failure events, and the
			// failure payload is built from the task's exception.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.createMatch( tbmc )
					.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
					{
						@Override
						public void onComplete (@NonNull Task<TurnBasedMatch> task)
						{
							Logger.d( TAG, "onComplete()" );
							if (task.isSuccessful())
							{
								TurnBasedMatch gmsMatch = task.getResult();
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:create:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( gmsMatch ) ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:create:failed", GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
							}
						}
					} );
			
			// Called right after the create request is started, not after it completes, so the
			// callback is attached whatever the create outcome; loadMatches and loadMatch do the
			// same.
			registerUpdateCallback();
		}
	}
	
	
	/**
	 * Loads the player's matches and invitations, filtered by the given turn statuses.
	 *
	 * @param turnStatuses Array of TurnBasedMatch TURN_STATUS_* values
	 */
	@Override
	public void loadMatches ( int[] turnStatuses )
	{
		Logger.d( TAG, "loadMatches()" );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.loadMatchesByStatus( turnStatuses )
					.addOnCompleteListener( new OnCompleteListener<AnnotatedData<LoadMatchesResponse>>()
					{
						@Override
						public void onComplete (@NonNull Task<AnnotatedData<LoadMatchesResponse>> task)
						{
							if (task.isSuccessful())
							{
								// Matches from the three status buffers go into one list in the
								// order completed, my turn, their turn. For example, 2 completed,
								// 1 my-turn and 3 their-turn matches give six entries, with the
								// my-turn match at index 2. A null buffer is skipped rather than
								// counted as empty, and invitations are gathered into a separate
								// list.
								List<com.elsarix.extension.gameservices.objects.TurnBasedMatch> matches = new ArrayList<com.elsarix.extension.gameservices.objects.TurnBasedMatch>();
								List<Invitation>                                                  invites = new ArrayList<Invitation>();
								
								if (task.getResult().get().getCompletedMatches() != null)
								{
									for (int i = 0; i < task.getResult().get().getCompletedMatches().getCount(); i++)
									{
										TurnBasedMatch match = task.getResult().get().getCompletedMatches().get( i );
										matches.add( GooglePlayGameServiceUtils.fromMatch( match ) );
									}
								}
								
								
								if (task.getResult().get().getMyTurnMatches() != null)
								{
									for (int i = 0; i < task.getResult().get().getMyTurnMatches().getCount(); i++)
									{
										TurnBasedMatch match = task.getResult().get().getMyTurnMatches().get( i );
										matches.add( GooglePlayGameServiceUtils.fromMatch( match ) );
									}
								}
								
								
								if (task.getResult().get().getTheirTurnMatches() != null)
								{
									for (int i = 0; i < task.getResult().get().getTheirTurnMatches().getCount(); i++)
									{
										TurnBasedMatch match = task.getResult().get().getTheirTurnMatches().get( i );
										matches.add( GooglePlayGameServiceUtils.fromMatch( match ) );
									}
								}
								
								if (task.getResult().get().getInvitations() != null)
								{
									for (int i = 0; i < task.getResult().get().getInvitations().getCount(); i++)
									{
										com.google.android.gms.games.multiplayer.Invitation invite = task.getResult().get().getInvitations().get( i );
										invites.add( GooglePlayGameServiceUtils.fromInvitation( invite ) );
									}
								}
								
								_extContext.dispatchEvent( "turnbasedmultiplayer:loadmatches:success", TurnBasedMultiplayerEvent.formatMatchesForEvent( matches, invites ) );
								// Release comes last, after every buffer has been read and the
								// event dispatched, because the entries above are read straight
								// from those buffers. A failed task has no result, so nothing is
								// released on that path.
								task.getResult().get().release();
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:loadmatches:failed", GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
							}
						}
					} );
			
			registerUpdateCallback();
		}
	}
	
	
	/**
	 * Load a single match based on the matchId
	 */
	@Override
	public void loadMatch ( String matchId )
	{
		Logger.d( TAG, "loadMatch( %s )", matchId );
		
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.loadMatch( matchId )
					.addOnCompleteListener( new OnCompleteListener<AnnotatedData<TurnBasedMatch>>()
					{
						@Override
						public void onComplete (@NonNull Task<AnnotatedData<TurnBasedMatch>> task)
						{
							if (task.isSuccessful())
							{
								// On failure the event carries only the formatted exception, not
								// the matchId, unlike the turn and finish operations.
								TurnBasedMatch gmsMatch = task.getResult().get();
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:loadmatch:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( gmsMatch ) ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:loadmatch:failed", GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
							}
						}
					} );
			
			registerUpdateCallback();
		}
	}
	
	
	/**
	 * Take a turn for this match, passing the turn to the pending participant
	 */
	@Override
	public void takeTurn ( String matchId, byte[] matchData, String pendingParticipantId )
	{
		Logger.d( TAG, "takeTurn( %s, ..., %s )", matchId, pendingParticipantId );
		
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// Sends the new match data and hands the turn to pendingParticipantId. The success
			// event carries the updated match returned by the service, and the failure event pairs
			// the matchId with the exception. Unlike create and load, this does not register the
			// update callback.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.takeTurn( matchId, matchData, pendingParticipantId )
					.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
					{
						@Override
						public void onComplete (@NonNull Task<TurnBasedMatch> task)
						{
							if (task.isSuccessful())
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:taketurn:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( task.getResult() ) ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:taketurn:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Finish the match.
	 */
	@Override
	public void finishMatch ( String matchId )
	{
		Logger.d( TAG, "finishMatch( %s )", matchId );
		
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// Finishes without new data or results. The events share their names with the
			// five-argument overload, so listeners receive the same events from either one.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.finishMatch( matchId )
					.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
					{
						@Override
						public void onComplete (@NonNull Task<TurnBasedMatch> task)
						{
							if (task.isSuccessful())
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:finishMatch:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( task.getResult() ) ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:finishMatch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Finish the match. A status of MATCH_STATUS_COMPLETE finishes the match without new data,
	 * any other status submits the match data and the participant results
	 *
	 * @param matchId matchId to finish
	 * @param status  Status of the match
	 * @param turnStatus turn status of the match
	 * @param matchData new matchData to set
	 * @param results participant results
	 */
	@Override
	public void finishMatch ( String matchId, int status, int turnStatus, byte[] matchData, List<ParticipantResult> results )
	{
		Logger.d( TAG, "finishMatch( %s, %d, %d, ..., ... )", matchId, status, turnStatus );
		
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// MATCH_STATUS_COMPLETE calls the plain finishMatch, so matchData and results are
			// ignored on that path. turnStatus is only logged and never sent on either path.
			if (status == TurnBasedMatch.MATCH_STATUS_COMPLETE)
			{
				Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
						.finishMatch( matchId )
						.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
						{
							@Override
							public void onComplete (@NonNull Task<TurnBasedMatch> task)
							{
								if (task.isSuccessful())
								{
									_extContext.dispatchEvent( "turnbasedmultiplayer:match:finishMatch:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( task.getResult() ) ) );
								}
								else
								{
									_extContext.dispatchEvent( "turnbasedmultiplayer:match:finishMatch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
								}
							}
						} );
			}
			else
			{
				// Each extension result is mapped to a service result by participant id, result
				// and placing. results must not be null on this path, since the loop runs over it
				// directly.
				List<com.google.android.gms.games.multiplayer.ParticipantResult> gmsResults = new ArrayList<com.google.android.gms.games.multiplayer.ParticipantResult>();
				
				for (com.elsarix.extension.gameservices.objects.ParticipantResult result : results)
				{
					gmsResults.add( new com.google.android.gms.games.multiplayer.ParticipantResult( result.participant.participantId,
							result.result,
							result.placing ) );
				}
				
				Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
						.finishMatch( matchId, matchData, gmsResults )
						.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
						{
							@Override
							public void onComplete (@NonNull Task<TurnBasedMatch> task)
							{
								if (task.isSuccessful())
								{
									_extContext.dispatchEvent( "turnbasedmultiplayer:match:finishMatch:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( task.getResult() ) ) );
								}
								else
								{
									_extContext.dispatchEvent( "turnbasedmultiplayer:match:finishMatch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
								}
							}
						} );
			}
		}
	}
	
	
	/**
	 * Leave a match.
	 */
	@Override
	public void leaveMatch ( String matchId )
	{
		Logger.d( TAG, "leaveMatch( %s )", matchId );
		
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// Success carries only the matchId because this task yields no match.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.leaveMatch( matchId )
					.addOnCompleteListener( new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete (@NonNull Task<Void> task)
						{
							if (task.isSuccessful())
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:leaveMatch:success", TurnBasedMatchEvent.formatForEvent( matchId ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:leaveMatch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Leave the match during your turn, passing the turn to the pending participant
	 */
	@Override
	public void leaveMatchDuringTurn ( String matchId, String pendingParticipantId )
	{
		Logger.d( TAG, "leaveMatchDuringTurn( %s, %s )", matchId, pendingParticipantId );
		
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// Uses the same event names as leaveMatch, so listeners receive identical events
			// whether or not the turn was passed on.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.leaveMatchDuringTurn( matchId, pendingParticipantId )
					.addOnCompleteListener( new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete (@NonNull Task<Void> task)
						{
							if (task.isSuccessful())
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:leaveMatch:success", TurnBasedMatchEvent.formatForEvent( matchId ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:leaveMatch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Cancel a match.
	 */
	@Override
	public void cancelMatch ( String matchId )
	{
		Logger.d( TAG, "cancelMatch( %s )", matchId );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.cancelMatch( matchId )
					.addOnCompleteListener( new OnCompleteListener<String>()
					{
						@Override
						public void onComplete (@NonNull Task<String> task)
						{
							if (task.isSuccessful())
							{
								// The success payload uses the id returned by the task, while the
								// failure payload uses the matchId argument.
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:cancelMatch:success", TurnBasedMatchEvent.formatForEvent( task.getResult() ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:cancelMatch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Dismiss a match.
	 */
	@Override
	public void dismissMatch ( String matchId )
	{
		Logger.d( TAG, "dismissMatch( %s )", matchId );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// Only the completion is logged. No event is dispatched for success or failure, so
			// callers get no confirmation.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.dismissMatch( matchId )
					.addOnCompleteListener( new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete (@NonNull Task<Void> task)
						{
							Logger.d( TAG, "dismissMatch::complete" );
						}
					} );
		}
	}
	
	
	/**
	 * Create a rematch of a match. The event carries the new match along with the original matchId
	 */
	@Override
	public void rematch ( String matchId )
	{
		Logger.d( TAG, "rematch( %s )", matchId );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.rematch( matchId )
					.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
					{
						@Override
						public void onComplete (@NonNull Task<TurnBasedMatch> task)
						{
							if (task.isSuccessful())
							{
								// Passing the original matchId alongside the new match lets
								// listeners link the rematch to the match it came from.
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:rematch:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( task.getResult() ), matchId ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:match:rematch:failed", TurnBasedMatchEvent.formatErrorForEvent( matchId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Accept an invitation to a match
	 */
	@Override
	public void acceptInvitation ( final String invitationId )
	{
		Logger.d( TAG, "acceptInvitation( %s )", invitationId );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// On success the event carries the joined match. Failure uses an invitation-specific
			// format keyed by invitationId rather than by a matchId.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.acceptInvitation( invitationId )
					.addOnCompleteListener( new OnCompleteListener<TurnBasedMatch>()
					{
						@Override
						public void onComplete (@NonNull Task<TurnBasedMatch> task)
						{
							if (task.isSuccessful())
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:acceptinvitation:success", TurnBasedMatchEvent.formatMatchForEvent( GooglePlayGameServiceUtils.fromMatch( task.getResult() ) ) );
							}
							else
							{
								_extContext.dispatchEvent( "turnbasedmultiplayer:acceptinvitation:failed", TurnBasedMatchEvent.formatForInvitationEvent( invitationId, task.getException() ) );
							}
						}
					} );
		}
	}
	
	
	/**
	 * Decline an invitation to a match
	 */
	@Override
	public void declineInvitation ( String invitationId )
	{
		Logger.d( TAG, "declineInvitation( %s )", invitationId );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// As with dismissMatch, only the completion is logged and no event is dispatched
			// either way.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.declineInvitation( invitationId )
					.addOnCompleteListener( new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete (@NonNull Task<Void> task)
						{
							Logger.d( TAG, "declineInvitation::onComplete" );
						}
					} );
		}
	}
	
	
	/**
	 * Dismiss an invitation to a match
	 */
	@Override
	public void dismissInvitation ( String invitationId )
	{
		Logger.d( TAG, "dismissInvitation( %s )", invitationId );
		GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (signInAccount != null)
		{
			// Also logs only; neither success nor failure produces an event.
			Games.getTurnBasedMultiplayerClient( _extContext.getActivity(), signInAccount )
					.dismissInvitation( invitationId )
					.addOnCompleteListener( new OnCompleteListener<Void>()
					{
						@Override
						public void onComplete (@NonNull Task<Void> task)
						{
							Logger.d( TAG, "dismissInvitation::onComplete" );
						}
					} );
		}
	}
	
}
