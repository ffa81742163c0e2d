package com.elsarix.extension.gameservices.objects;

/**
 * The result and placing given to a participant when a match is finished.
 */
public class ParticipantResult
{
	public Participant participant;
	public int         result;
	public int         placing;
}
