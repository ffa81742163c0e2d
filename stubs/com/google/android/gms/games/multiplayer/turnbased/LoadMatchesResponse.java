/*
 * Stand-in for Play Games' LoadMatchesResponse: a player's matches grouped by turn status, plus
 * their open invitations.
 */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Invitation;

import java.util.ArrayList;
import java.util.List;

public class LoadMatchesResponse {
	private final Buffer<Invitation>     invitations;
	private final Buffer<TurnBasedMatch> completed, myTurn, theirTurn;

	public LoadMatchesResponse (List<Invitation> invitations, List<TurnBasedMatch> completed,
	                            List<TurnBasedMatch> myTurn, List<TurnBasedMatch> theirTurn) {
		this.invitations = new Buffer<Invitation>( invitations );
		this.completed = new Buffer<TurnBasedMatch>( completed );
		this.myTurn = new Buffer<TurnBasedMatch>( myTurn );
		this.theirTurn = new Buffer<TurnBasedMatch>( theirTurn );
	}

	public Buffer<Invitation> getInvitations () { return invitations; }
	public Buffer<TurnBasedMatch> getCompletedMatches () { return completed; }
	public Buffer<TurnBasedMatch> getMyTurnMatches () { return myTurn; }
	public Buffer<TurnBasedMatch> getTheirTurnMatches () { return theirTurn; }

	/** Frees the loaded buffers; they are empty from then on. */
	public void release () {
		invitations.items.clear();
		completed.items.clear();
		myTurn.items.clear();
		theirTurn.items.clear();
	}

	/** A read-only list of loaded items. */
	public static final class Buffer<T> {
		private final List<T> items;

		Buffer (List<T> items) { this.items = new ArrayList<T>( items ); }

		public int getCount () { return items.size(); }
		public T get (int i) { return items.get( i ); }
	}
}
