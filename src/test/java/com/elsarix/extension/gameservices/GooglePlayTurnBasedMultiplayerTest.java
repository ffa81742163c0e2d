/*
 * Drives GooglePlayTurnBasedMultiplayer through its public calls and checks the events it
 * dispatches. The context built in start records each event as its name, without the
 * turnbasedmultiplayer: prefix, followed by a space and its JSON data. Players switch through as,
 * which signs a player in with GoogleSignIn. After each call the main looper is idled so task
 * listeners have dispatched before events are read. Helpers create matches, pull the newest event
 * with a given name, and decode the Base64 match data back to text.
 */
package com.elsarix.extension.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer.GooglePlayTurnBasedMultiplayer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The service as the extension that owns it creates it, on the Play Games stand-in: the players
 * sign in on one device in turn, so the service's update callback hears both of them.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTurnBasedMultiplayerTest
{
	/**
	 * Events are kept in dispatch order; event() searches from the end, and some tests count or
	 * clear the list.
	 */
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private GooglePlayTurnBasedMultiplayer service;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity field is read when getActivity is called, so the service sees the activity
		// built on the line above.
		service = new GooglePlayTurnBasedMultiplayer(new IExtensionContext()
		{
			public Activity getActivity()
			{
				return activity;
			}

			public void dispatchEvent(String name, String data)
			{
				// With the prefix dropped, tests name events like match:create:success; the single
				// space before the data is what event() splits on.
				events.add(name.replace("turnbasedmultiplayer:", "") + " " + data);
			}
		});
	}

	private void as(String player)
	{
		// The player's name is also passed in upper case; switching players clears neither events
		// nor what earlier players created, as the invitation tests rely on.
		GoogleSignIn.signIn(activity, player, player.toUpperCase());
	}

	/** Runs a call and its task listeners, and returns the data of the last event named so. */
	private JSONObject event(String name, Runnable call) throws Exception
	{
		call.run();
		// This runs the work queued on the main looper, so the call's completion listeners have
		// dispatched before the list is searched.
		ShadowLooper.idleMainLooper();
		// Searching from the end returns the newest match, so a repeated loadMatches reads its own
		// result: with two loadmatches:success entries, the later one's data is returned.
		for (int i = events.size() - 1; i >= 0; i--)
		{
			// Appending the space keeps name "match:create" from matching "match:create:success";
			// the name and the space are cut off before parsing the JSON.
			if (events.get(i).startsWith(name + " ")) return new JSONObject(events.get(i).substring(name.length() + 1));
		}
		// The message lists every recorded event, to show what arrived instead.
		throw new AssertionError("no " + name + " in " + events);
	}

	private JSONObject match(String name, Runnable call) throws Exception
	{
		return event(name, call).getJSONObject("match");
	}

	private String newMatchWith(String... invited) throws Exception
	{
		// Passes no auto-match players and variant 0, so only the invited players join; the new
		// match's matchId is returned.
		return match("match:create:success", () -> service.createMatch(0, 0, 0, list(invited))).getString("matchId");
	}

	private static ArrayList<String> list(String... items)
	{
		// The items are copied into an ArrayList, the type putStringArrayListExtra requires.
		return new ArrayList<>(List.of(items));
	}

	private static String ids(JSONArray matches) throws Exception
	{
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < matches.length(); i++) ids.add(matches.getJSONObject(i).getString("matchId"));
		// Ids are joined with commas in list order, so assertions check order too; three matches
		// a, b, c give "a,b,c".
		return String.join(",", ids);
	}

	private static byte[] bytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static String text(JSONObject match) throws Exception
	{
		// data holds the match bytes Base64-encoded; decoding them and reading UTF-8 reverses
		// bytes().
		return new String(android.util.Base64.decode(match.getString("data"), android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	private static ParticipantResult result(String participantId, int result, int placing)
	{
		// Only participantId, result and placing are filled in.
		ParticipantResult participantResult = new ParticipantResult();
		participantResult.participant = new Participant();
		participantResult.participant.participantId = participantId;
		participantResult.result = result;
		participantResult.placing = placing;
		return participantResult;
	}

	@Test
	public void isSupported()
	{
		assertTrue(service.isSupported());
	}

	@Test
	public void createMatchScreenStartsWithTheDataLimitAndReportsTheSelection() throws Exception
	{
		as("alice");
		// maxMatchDataSize is checked after this call, so it must be filled in by the time the
		// selection screen is requested.
		service.displayCreateMatchUI(1, 3, true);
		ShadowLooper.idleMainLooper();
		assertTrue(GooglePlayTurnBasedMultiplayer.maxMatchDataSize > 0);
		// Robolectric records the started intent instead of showing it, and its request code is
		// what routes the result back.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GooglePlayTurnBasedMultiplayer.RC_DISPLAY_PLAYERSELECTION_UI, screen.requestCode);

		// The result intent carries players, min_automatch_players and max_automatch_players, and
		// the service reports them as invitedPlayerIds and the two counts.
		JSONObject selection = event("creatematchui:success", () -> service.onActivityResult(screen.requestCode, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("players", list("bob")).putExtra("min_automatch_players", 1).putExtra("max_automatch_players", 2)));
		assertEquals("{\"invitedPlayerIds\":[\"bob\"],\"minAutoMatchPlayers\":1,\"maxAutoMatchPlayers\":2}", selection.toString());

		// A cancel on the screen's request code adds creatematchui:cancel with empty data, while a
		// cancel on request code 1 adds nothing, which leaves exactly two events.
		service.onActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);
		service.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(2, events.size());
		assertEquals("creatematchui:cancel ", events.get(1));
	}

	@Test
	public void createMatchWithInvitedPlayersOnlyOrWithAutoMatch() throws Exception
	{
		as("alice");
		// With invited players only, the match reports status 1, echoes variant 7 and has no open
		// slots; the creator comes first, then bob with participant status 1.
		JSONObject invited = match("match:create:success", () -> service.createMatch(0, 0, 7, list("bob")));
		assertEquals(1, invited.getInt("status"));
		assertEquals(7, invited.getInt("variant"));
		assertEquals(0, invited.getInt("availableAutoMatchSlots"));
		JSONArray participants = invited.getJSONArray("participants");
		assertEquals("alice", participants.getJSONObject(0).getString("playerId"));
		assertEquals("bob", participants.getJSONObject(1).getString("playerId"));
		assertEquals(1, participants.getJSONObject(1).getInt("status"));

		// With a minimum of 1 and a maximum of 2 and nobody invited, the match reports status 0,
		// two open slots and only the creator as participant.
		JSONObject autoMatched = match("match:create:success", () -> service.createMatch(1, 2, 0, list()));
		assertEquals(0, autoMatched.getInt("status"));
		assertEquals(2, autoMatched.getInt("availableAutoMatchSlots"));
		assertEquals(1, autoMatched.getJSONArray("participants").length());
	}

	@Test
	public void loadMatchesMergesCompletedMyTurnAndTheirTurnAndKeepsInvitationsApart() throws Exception
	{
		// Bob invites alice, which reaches alice as an invitation. Alice then makes three matches:
		// one left on her turn, one passed to p_2 and one finished.
		as("bob");
		newMatchWith("alice");
		as("alice");
		String myTurn = newMatchWith("bob");
		String theirTurn = newMatchWith("bob");
		service.takeTurn(theirTurn, bytes("move"), "p_2");
		String completed = newMatchWith("bob");
		service.finishMatch(completed);

		// Asking for 0 to 3 returns the completed match, then the one on her turn, then the one on
		// p_2's turn, not creation order, and bob's invitation is listed apart.
		JSONObject loaded = event("loadmatches:success", () -> service.loadMatches(new int[] {0, 1, 2, 3}));
		assertEquals(completed + "," + myTurn + "," + theirTurn, ids(loaded.getJSONArray("matches")));
		assertEquals("bob", loaded.getJSONArray("invitations").getJSONObject(0).getJSONObject("inviter").getString("playerId"));

		// With 0 missing from the filter, the invitation list comes back empty.
		loaded = event("loadmatches:success", () -> service.loadMatches(new int[] {2}));
		assertEquals(theirTurn, ids(loaded.getJSONArray("matches")));
		assertEquals(0, loaded.getJSONArray("invitations").length());

		// loadMatch returns the data stored by the earlier takeTurn.
		assertEquals("move", text(match("match:loadmatch:success", () -> service.loadMatch(theirTurn))));
	}

	@Test
	public void takeTurnStoresTheDataAndPassesTheTurn() throws Exception
	{
		as("alice");
		String id = newMatchWith("bob");
		// After passing to p_2, the match holds the new data, names p_2 as pending and reports
		// turnStatus 2.
		JSONObject match = match("match:taketurn:success", () -> service.takeTurn(id, bytes("e2-e4"), "p_2"));
		assertEquals("e2-e4", text(match));
		assertEquals("p_2", match.getString("pendingParticipantId"));
		assertEquals(2, match.getInt("turnStatus"));
	}

	@Test
	public void finishMatchWithStatusTwoKeepsTheDataElseStoresDataAndResults() throws Exception
	{
		as("alice");
		String plain = newMatchWith("bob");
		service.takeTurn(plain, bytes("last move"), "p_1");
		// Passing 2 first gives status 2 and keeps the earlier "last move" data, ignoring the
		// bytes passed.
		JSONObject finished = match("match:finishMatch:success", () -> service.finishMatch(plain, 2, 3, bytes("ignored"), null));
		assertEquals(2, finished.getInt("status"));
		assertEquals("last move", text(finished));

		String scored = newMatchWith("bob");
		// Passing 1 stores the new data and each result; bob, second as p_2, gets result 1 and
		// placing 2.
		finished = match("match:finishMatch:success", () -> service.finishMatch(scored, 1, 3, bytes("final"),
				List.of(result("p_1", 0, 1), result("p_2", 1, 2))));
		assertEquals("final", text(finished));
		JSONObject bob = finished.getJSONArray("participants").getJSONObject(1);
		assertEquals(1, bob.getInt("result"));
		assertEquals(2, bob.getInt("placing"));

		String single = newMatchWith("bob");
		// The one-argument form also ends the match with status 2.
		assertEquals(2, match("match:finishMatch:success", () -> service.finishMatch(single)).getInt("status"));
	}

	@Test
	public void leaveMatchAndLeaveMatchDuringTurn() throws Exception
	{
		as("alice");
		String notMyTurn = newMatchWith("bob");
		service.takeTurn(notMyTurn, bytes("move"), "p_2");
		// This success event carries the matchId directly instead of a match object.
		assertEquals(notMyTurn, event("match:leaveMatch:success", () -> service.leaveMatch(notMyTurn)).getString("matchId"));

		String myTurn = newMatchWith("bob");
		// Leaving on one's own turn hands the turn to p_2: alice's participant status becomes 4
		// and p_2 is pending.
		assertEquals(myTurn, event("match:leaveMatch:success", () -> service.leaveMatchDuringTurn(myTurn, "p_2")).getString("matchId"));
		JSONObject left = match("match:loadmatch:success", () -> service.loadMatch(myTurn));
		assertEquals(4, left.getJSONArray("participants").getJSONObject(0).getInt("status"));
		assertEquals("p_2", left.getString("pendingParticipantId"));
	}

	@Test
	public void cancelDismissAndRematch() throws Exception
	{
		as("alice");
		String canceled = newMatchWith("bob");
		assertEquals(canceled, event("match:cancelMatch:success", () -> service.cancelMatch(canceled)).getString("matchId"));
		// Reloading the canceled match shows status 4.
		assertEquals(4, match("match:loadmatch:success", () -> service.loadMatch(canceled)).getInt("status"));

		String finished = newMatchWith("bob");
		service.finishMatch(finished);
		// The rematch event carries the old matchId at the top and the new match under match; the
		// old match then records the new one as rematchId.
		JSONObject rematch = event("match:rematch:success", () -> service.rematch(finished));
		assertEquals(finished, rematch.getString("matchId"));
		String next = rematch.getJSONObject("match").getString("matchId");
		assertEquals(next, match("match:loadmatch:success", () -> service.loadMatch(finished)).getString("rematchId"));

		// The event count before and after, with the looper idled, shows that dismissMatch
		// dispatches nothing.
		int eventsBefore = events.size();
		service.dismissMatch(canceled);
		ShadowLooper.idleMainLooper();
		assertEquals(eventsBefore, events.size());
		// Filter {1, 3} lists the finished match and then its rematch.
		assertEquals(finished + "," + next, ids(event("loadmatches:success", () -> service.loadMatches(new int[] {1, 3})).getJSONArray("matches")));
	}

	@Test
	public void invitationsAreAcceptedDeclinedAndDismissed() throws Exception
	{
		as("alice");
		String accepted = newMatchWith("bob");
		String declined = newMatchWith("bob");
		newMatchWith("bob");
		as("bob");
		JSONArray invitations = event("loadmatches:success", () -> service.loadMatches(new int[] {0})).getJSONArray("invitations");
		// Bob sees all three invitations from alice, in the order the matches were made, which the
		// next lines rely on.
		assertEquals(3, invitations.length());

		String first = invitations.getJSONObject(0).getString("invitationId");
		JSONObject match = match("acceptinvitation:success", () -> service.acceptInvitation(first));
		assertEquals(accepted, match.getString("matchId"));
		// Accepting the first invitation joins alice's first match, and bob's participant status
		// becomes 2.
		assertEquals(2, match.getJSONArray("participants").getJSONObject(1).getInt("status"));

		service.declineInvitation(invitations.getJSONObject(1).getString("invitationId"));
		service.dismissInvitation(invitations.getJSONObject(2).getString("invitationId"));
		ShadowLooper.idleMainLooper();
		// After the accept, decline and dismiss, bob has no invitations left.
		assertEquals(0, event("loadmatches:success", () -> service.loadMatches(new int[] {0})).getJSONArray("invitations").length());
		as("alice");
		// From alice's side, the declined match shows bob with participant status 3.
		assertEquals(3, match("match:loadmatch:success", () -> service.loadMatch(declined)).getJSONArray("participants").getJSONObject(1).getInt("status"));
	}

	@Test
	public void anotherPlayersTurnUpdatesTheMatchAndTheirCancelRemovesIt() throws Exception
	{
		as("alice");
		String id = newMatchWith("bob");
		service.takeTurn(id, bytes("alice moved"), "p_2");
		ShadowLooper.idleMainLooper();
		as("bob");
		// Bob joins through the invitation id "invitation-1", and the list is cleared so that
		// bob's next turn gives the first event.
		service.acceptInvitation("invitation-1");
		ShadowLooper.idleMainLooper();
		events.clear();

		service.takeTurn(id, bytes("bob moved"), "p_1");
		ShadowLooper.idleMainLooper();
		// The update arrives as match:updated with the new data and turnStatus 1.
		JSONObject updated = new JSONObject(events.get(0).substring("match:updated ".length())).getJSONObject("match");
		assertEquals("bob moved", text(updated));
		assertEquals(1, updated.getInt("turnStatus"));

		// Bob's cancel reaches the service's callback as match:removed with the matchId.
		assertEquals(id, event("match:removed", () -> service.cancelMatch(id)).getString("matchId"));
	}

	@Test
	public void withNoSignedInPlayerNothingIsDispatched()
	{
		// With nobody signed in, none of these calls dispatches an event or starts a screen.
		service.displayCreateMatchUI(1, 2, false);
		service.createMatch(0, 0, 0, list("bob"));
		service.loadMatches(new int[] {0, 1, 2, 3});
		service.loadMatch("match-1");
		service.takeTurn("match-1", bytes("move"), "p_2");
		service.finishMatch("match-1");
		service.leaveMatch("match-1");
		service.cancelMatch("match-1");
		service.rematch("match-1");
		service.acceptInvitation("invitation-1");
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(), events);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void aFailureOnAMatchCarriesItsIdAndAcceptingTheInvitationId() throws Exception
	{
		as("alice");
		String id = newMatchWith("bob");
		// The turn to p_9 fails, and the failed event still names the match.
		assertEquals(id, event("match:taketurn:failed", () -> service.takeTurn(id, bytes("move"), "p_9")).getString("matchId"));
		assertEquals(id, event("match:leaveMatch:failed", () -> service.leaveMatch(id)).getString("matchId"));
		// An unknown id is echoed back in the finish failure.
		assertEquals("match-9", event("match:finishMatch:failed", () -> service.finishMatch("match-9")).getString("matchId"));
		assertEquals("invitation-9", event("acceptinvitation:failed", () -> service.acceptInvitation("invitation-9")).getString("invitationId"));
		// Unlike the other failures, a failed loadMatch carries no matchId.
		assertFalse(event("match:loadmatch:failed", () -> service.loadMatch("match-9")).has("matchId"));
	}
}
