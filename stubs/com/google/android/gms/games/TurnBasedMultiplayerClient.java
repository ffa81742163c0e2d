/*
 * Stand-in for Play Games' TurnBasedMultiplayerClient. Every client shares one in-memory server
 * (fresh for each application, so a new Robolectric application starts with no matches) and acts
 * as one player. Results come back as already completed Tasks; refused calls fail with an
 * ApiException (DEVELOPER_ERROR) whose message names the match or invitation id. Other players'
 * update callbacks are told of changes through the main looper.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.*;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.*;
import com.google.android.gms.games.multiplayer.turnbased.*;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.*;

public class TurnBasedMultiplayerClient {
	private static final int    MAX_MATCH_DATA_SIZE = 128 * 1024;
	private static final Object LOCK = new Object();
	private static Context serverApp;
	private static Server  server;

	private final Server s;
	private final String me;

	TurnBasedMultiplayerClient (Context app, String playerId, String displayName) {
		synchronized (LOCK) {
			if (server == null || (app != null && app != serverApp)) { server = new Server(); serverApp = app; }
			s = server;
			if (displayName != null) s.names.put( playerId, displayName );
		}
		me = playerId;
	}

	public Task<Void> registerTurnBasedMatchUpdateCallback (TurnBasedMatchUpdateCallback callback) {
		return call( () -> {
			s.callbacks.computeIfAbsent( me, k -> new LinkedHashSet<TurnBasedMatchUpdateCallback>() ).add( callback );
			return null;
		} );
	}

	/**
	 * A fixed 128 KB limit here, whereas the real client gets the limit from the Play Games
	 * service.
	 */
	public Task<Integer> getMaxMatchDataSize () { return Tasks.forResult( MAX_MATCH_DATA_SIZE ); }

	/** The opponent-selection screen's intent; its result carries "players" and the auto-match range. */
	public Task<Intent> getSelectOpponentsIntent (int minPlayers, int maxPlayers, boolean allowAutomatch) {
		// This is only an intent that carries the three arguments as extras, whereas the real one
		// opens the Play Games opponent picker.
		return Tasks.forResult( new Intent( "com.google.android.gms.games.SELECT_OPPONENTS" ).putExtra( "min_players", minPlayers )
				.putExtra( "max_players", maxPlayers ).putExtra( "allow_automatch", allowAutomatch ) );
	}

	public Task<TurnBasedMatch> createMatch (TurnBasedMatchConfig config) {
		return call( () -> {
			Bundle criteria = config.getAutoMatchCriteria();
			// Only max_automatch_players is read; min_automatch_players and exclusive_bit_mask are
			// ignored, and no player is ever auto-matched into these slots afterwards, whereas
			// Play Games fills open slots with auto-matched players.
			int slots = criteria == null ? 0 : Math.max( 0, criteria.getInt( "max_automatch_players", 0 ) );
			return snapshot( newMatch( config.getInvitedPlayerIds(), config.getVariant(), slots ), me );
		} );
	}

	public Task<AnnotatedData<LoadMatchesResponse>> loadMatchesByStatus (int[] turnStatuses) {
		return call( () -> {
			Set<Integer> wanted = new HashSet<Integer>();
			if (turnStatuses != null) for (int t : turnStatuses) wanted.add( t );
			List<TurnBasedMatch> completed = new ArrayList<>(), myTurn = new ArrayList<>(), theirTurn = new ArrayList<>();
			for (MatchState m : s.matches.values()) {
				if (seat( m, me ) == null || m.dismissedBy.contains( me )) continue;
				TurnBasedMatch snap = snapshot( m, me );
				if (!wanted.contains( snap.getTurnStatus() )) continue;
				switch (snap.getTurnStatus()) {
					case TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE:   completed.add( snap ); break;
					case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:    myTurn.add( snap ); break;
					case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN: theirTurn.add( snap ); break;
				}
			}
			List<Invitation> invitations = new ArrayList<Invitation>();
			if (wanted.contains( TurnBasedMatch.MATCH_TURN_STATUS_INVITED ))
				for (InviteState inv : s.invitations.values())
					if (inv.playerId.equals( me ) && !inv.dismissed) invitations.add( invitationSnapshot( inv ) );
			return new AnnotatedData<LoadMatchesResponse>( new LoadMatchesResponse( invitations, completed, myTurn, theirTurn ) );
		} );
	}

	public Task<AnnotatedData<TurnBasedMatch>> loadMatch (String matchId) {
		return call( () -> new AnnotatedData<TurnBasedMatch>( snapshot( matchOf( matchId ), me ) ) );
	}

	public Task<TurnBasedMatch> takeTurn (String matchId, byte[] data, String pendingParticipantId) {
		return call( () -> {
			MatchState m = matchOf( matchId );
			myTurn( m );
			checkData( m, data );
			// A null pendingParticipantId is refused here with an ApiException, whereas Play Games
			// takes null to hand the turn to an auto-match slot.
			m.pending = participantOf( m, pendingParticipantId ).pid;
			m.data = data == null ? null : data.clone();
			return changed( m );
		} );
	}

	public Task<TurnBasedMatch> finishMatch (String matchId) { return call( () -> finish( matchId, false, null, null ) ); }

	public Task<TurnBasedMatch> finishMatch (String matchId, byte[] data, List<ParticipantResult> results) {
		return call( () -> finish( matchId, true, data, results ) );
	}

	public Task<Void> leaveMatch (String matchId) {
		return call( () -> {
			MatchState m = matchOf( matchId );
			Seat mine = seat( m, me );
			check( isOpen( m ), "Match " + matchId + " is no longer in play" );
			check( mine.status == Participant.STATUS_JOINED, "Player " + me + " has not joined match " + matchId );
			check( !mine.pid.equals( m.pending ), "It is " + me + "'s turn in match " + matchId + "; leave during the turn instead" );
			mine.status = Participant.STATUS_LEFT;
			changed( m );
			return null;
		} );
	}

	public Task<Void> leaveMatchDuringTurn (String matchId, String pendingParticipantId) {
		return call( () -> {
			MatchState m = matchOf( matchId );
			Seat mine = myTurn( m ), next = participantOf( m, pendingParticipantId );
			mine.status = Participant.STATUS_LEFT;
			m.pending = next.pid;
			changed( m );
			return null;
		} );
	}

	public Task<String> cancelMatch (String matchId) {
		return call( () -> {
			MatchState m = matchOf( matchId );
			check( isOpen( m ), "Match " + matchId + " is no longer in play" );
			close( m, TurnBasedMatch.MATCH_STATUS_CANCELED );
			for (String player : otherPlayers( m ))
				for (TurnBasedMatchUpdateCallback cb : callbacksOf( player )) post( () -> cb.onTurnBasedMatchRemoved( matchId ) );
			return matchId;
		} );
	}

	/** Hides the match from this player's match list only. */
	public Task<Void> dismissMatch (String matchId) {
		return call( () -> { matchOf( matchId ).dismissedBy.add( me ); return null; } );
	}

	public Task<TurnBasedMatch> rematch (String matchId) {
		return call( () -> {
			MatchState m = matchOf( matchId );
			int myStatus = seat( m, me ).status;
			check( !isOpen( m ) && m.status != TurnBasedMatch.MATCH_STATUS_EXPIRED, "Match " + matchId + " is still in play" );
			check( myStatus != Participant.STATUS_INVITED && myStatus != Participant.STATUS_DECLINED,
					"Player " + me + " did not play in match " + matchId );
			check( m.rematchId == null, "Match " + matchId + " already has rematch " + m.rematchId );
			MatchState next = newMatch( otherPlayers( m ), m.variant, 0 );
			m.rematchId = next.id;
			return changed( next );
		} );
	}

	public Task<TurnBasedMatch> acceptInvitation (String invitationId) {
		return call( () -> answer( invitationId, Participant.STATUS_JOINED ) );
	}

	public Task<Void> declineInvitation (String invitationId) {
		return call( () -> { answer( invitationId, Participant.STATUS_DECLINED ); return null; } );
	}

	/** Hides the invitation from this player's list only. */
	public Task<Void> dismissInvitation (String invitationId) {
		return call( () -> { invitationOf( invitationId ).dismissed = true; return null; } );
	}

	// ---- shared steps; they run under LOCK and throw ApiException to refuse ----

	private TurnBasedMatch finish (String matchId, boolean withData, byte[] data, List<ParticipantResult> results) throws ApiException {
		MatchState m = matchOf( matchId );
		Seat mine = seat( m, me );
		// Another player finished it first: this player may still confirm it.
		if (!(m.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && mine.status == Participant.STATUS_JOINED)) myTurn( m );
		if (withData) {
			checkData( m, data );
			List<Seat> seats = new ArrayList<Seat>();
			if (results != null) for (ParticipantResult r : results) seats.add( participantOf( m, r.getParticipantId() ) );
			m.data = data == null ? null : data.clone();
			for (int i = 0; i < seats.size(); i++) seats.get( i ).result = results.get( i );
		}
		close( m, TurnBasedMatch.MATCH_STATUS_COMPLETE );
		mine.status = Participant.STATUS_FINISHED;
		return changed( m );
	}

	private TurnBasedMatch answer (String invitationId, int newStatus) throws ApiException {
		InviteState inv = invitationOf( invitationId );
		MatchState m = s.matches.get( inv.matchId );
		seat( m, me ).status = newStatus;
		s.invitations.remove( invitationId );
		return changed( m );
	}

	private MatchState newMatch (List<String> invited, int variant, int slots) {
		MatchState m = new MatchState( "match-" + s.nextMatch++, variant, slots );
		m.seats.add( new Seat( "p_1", me, Participant.STATUS_JOINED ) );
		for (String player : invited) {
			m.seats.add( new Seat( "p_" + (m.seats.size() + 1), player, Participant.STATUS_INVITED ) );
			InviteState inv = new InviteState( "invitation-" + s.nextInvitation++, m.id, player );
			s.invitations.put( inv.id, inv );
		}
		m.pending = "p_1";
		s.matches.put( m.id, m );
		return m;
	}

	/** Ends the match; its open invitations go with it. */
	private void close (MatchState m, int status) {
		m.status = status;
		m.pending = null;
		s.invitations.values().removeIf( inv -> inv.matchId.equals( m.id ) );
	}

	private MatchState matchOf (String matchId) throws ApiException {
		MatchState m = s.matches.get( matchId );
		check( m != null, "Unknown match " + matchId );
		check( seat( m, me ) != null, "Player " + me + " is not a participant of match " + matchId );
		return m;
	}

	private InviteState invitationOf (String invitationId) throws ApiException {
		InviteState inv = s.invitations.get( invitationId );
		check( inv != null, "Unknown invitation " + invitationId );
		check( inv.playerId.equals( me ), "Invitation " + invitationId + " is not addressed to player " + me );
		return inv;
	}

	private Seat myTurn (MatchState m) throws ApiException {
		Seat mine = seat( m, me );
		check( isOpen( m ), "Match " + m.id + " is no longer in play" );
		check( mine.status == Participant.STATUS_JOINED && mine.pid.equals( m.pending ), "It is not " + me + "'s turn in match " + m.id );
		return mine;
	}

	private static void checkData (MatchState m, byte[] data) throws ApiException {
		check( data == null || data.length <= MAX_MATCH_DATA_SIZE, "Data for match " + m.id + " is "
				+ (data == null ? 0 : data.length) + " bytes, over the limit of " + MAX_MATCH_DATA_SIZE );
	}

	private static Seat participantOf (MatchState m, String participantId) throws ApiException {
		for (Seat seat : m.seats) if (seat.pid.equals( participantId )) return seat;
		throw refused( "Match " + m.id + " has no participant " + participantId );
	}

	private static Seat seat (MatchState m, String playerId) {
		for (Seat seat : m.seats) if (seat.playerId.equals( playerId )) return seat;
		return null;
	}

	private static boolean isOpen (MatchState m) {
		return m.status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING || m.status == TurnBasedMatch.MATCH_STATUS_ACTIVE;
	}

	private List<String> otherPlayers (MatchState m) {
		List<String> others = new ArrayList<String>();
		for (Seat seat : m.seats) if (!seat.playerId.equals( me )) others.add( seat.playerId );
		return others;
	}

	private List<TurnBasedMatchUpdateCallback> callbacksOf (String playerId) {
		return new ArrayList<TurnBasedMatchUpdateCallback>( s.callbacks.getOrDefault( playerId, Collections.emptySet() ) );
	}

	/** Tells every other participant's callbacks of the match as it now is for them; returns it as this player sees it. */
	private TurnBasedMatch changed (MatchState m) {
		for (String player : otherPlayers( m )) {
			TurnBasedMatch snap = snapshot( m, player );
			for (TurnBasedMatchUpdateCallback cb : callbacksOf( player )) post( () -> cb.onTurnBasedMatchReceived( snap ) );
		}
		return snapshot( m, me );
	}

	private static void post (Runnable r) { new Handler( Looper.getMainLooper() ).post( r ); }

	private Participant participant (Seat seat) {
		return new Participant( seat.pid, seat.playerId, s.names.getOrDefault( seat.playerId, seat.playerId ), seat.status, seat.result );
	}

	private TurnBasedMatch snapshot (MatchState m, String viewer) {
		List<Participant> participants = new ArrayList<Participant>();
		for (Seat seat : m.seats) participants.add( participant( seat ) );
		return new TurnBasedMatch( viewer, m.id, m.status, m.variant, m.data, m.seats.get( 0 ).pid, m.pending, participants,
				m.slots, m.rematchId );
	}

	private Invitation invitationSnapshot (InviteState inv) {
		MatchState m = s.matches.get( inv.matchId );
		return new Invitation( inv.id, participant( m.seats.get( 0 ) ), m.variant, m.slots );
	}

	private interface Op<T> { T run () throws ApiException; }

	/**
	 * Each call runs synchronously under LOCK and returns a Task that is already complete, whereas
	 * the real client's Tasks complete later, once the Play Games service answers.
	 */
	private static <T> Task<T> call (Op<T> op) {
		synchronized (LOCK) {
			try { return Tasks.forResult( op.run() ); }
			catch (ApiException e) { return Tasks.forException( e ); }
		}
	}

	private static ApiException refused (String message) {
		return new ApiException( new Status( CommonStatusCodes.DEVELOPER_ERROR, message ) );
	}

	private static void check (boolean ok, String message) throws ApiException { if (!ok) throw refused( message ); }

	// ---- server state ----

	private static final class Server {
		final Map<String, MatchState>  matches     = new LinkedHashMap<String, MatchState>();
		final Map<String, InviteState> invitations = new LinkedHashMap<String, InviteState>();
		final Map<String, Set<TurnBasedMatchUpdateCallback>> callbacks = new HashMap<String, Set<TurnBasedMatchUpdateCallback>>();
		final Map<String, String> names = new HashMap<String, String>();   // display names of players seen signed in
		int nextMatch = 1, nextInvitation = 1;
	}

	private static final class MatchState {
		final String      id;
		final int         variant, slots;
		final List<Seat>  seats = new ArrayList<Seat>();
		final Set<String> dismissedBy = new HashSet<String>();
		int    status;
		byte[] data;
		String pending, rematchId;

		MatchState (String id, int variant, int slots) {
			this.id = id; this.variant = variant; this.slots = slots;
			status = slots > 0 ? TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING : TurnBasedMatch.MATCH_STATUS_ACTIVE;
		}
	}

	private static final class Seat {
		final String      pid, playerId;
		int               status;
		ParticipantResult result;

		Seat (String pid, String playerId, int status) { this.pid = pid; this.playerId = playerId; this.status = status; }
	}

	private static final class InviteState {
		final String id, matchId, playerId;
		boolean      dismissed;

		InviteState (String id, String matchId, String playerId) { this.id = id; this.matchId = matchId; this.playerId = playerId; }
	}
}
