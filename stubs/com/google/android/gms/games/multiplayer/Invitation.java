/*
 * Stand-in for Play Games' Invitation: an open invitation to a turn-based match.
 */
package com.google.android.gms.games.multiplayer;

/**
 * A concrete class with a public constructor here; in Play Games, Invitation is an interface.
 */
public class Invitation {
	private final String      invitationId;
	private final Participant inviter;
	private final int         variant, availableAutoMatchSlots;

	public Invitation (String invitationId, Participant inviter, int variant, int availableAutoMatchSlots) {
		this.invitationId = invitationId; this.inviter = inviter;
		this.variant = variant; this.availableAutoMatchSlots = availableAutoMatchSlots;
	}

	public String getInvitationId () { return invitationId; }
	public Participant getInviter () { return inviter; }
	public int getVariant () { return variant; }
	public int getAvailableAutoMatchSlots () { return availableAutoMatchSlots; }
}
