/*
 * Reads the calls file line by line and drives one GooglePlayTurnBasedMultiplayer through it,
 * printing each line before acting on it. A line naming a service method is matched by reflection
 * against ITurnBasedMultiplayer on name and argument count. Its JSON arguments are converted to
 * the parameter types and the method is invoked. Other lines sign a player in, or answer the last
 * activity started for a result through the service's onActivityResult. After every line the main
 * looper is idled, so posted work and its events print before the next line.
 */
import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer.GooglePlayTurnBasedMultiplayer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the part of the extension that owns the turn-based multiplayer service, on the Play Games
 * stand-in, with Robolectric as the Android host. Each line of the calls file named by -Dcalls is a
 * JSON array: an ITurnBasedMultiplayer method's name and its arguments (match data as a string,
 * lists as arrays, participant results as {"participantId", "result", "placing"} objects), or
 * ["signIn", PLAYER_ID, NAME] to sign a player in, or ["selectPlayers", [PLAYER_IDS], MIN, MAX] or
 * ["cancelPlayerSelection"] to answer the open player-selection screen. It prints each event.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnBasedMultiplayerExample
{
	/**
	 * Runs once under the Robolectric runner; any exception from parsing, method lookup or an
	 * invoked method ends the run as a test failure.
	 */
	@Test
	public void run() throws Exception
	{
		// setup() takes the activity through create, start and resume before the service is given
		// it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The service gets its activity and its event sink only through this context, and events
		// are printed rather than sent to ActionScript.
		GooglePlayTurnBasedMultiplayer service = new GooglePlayTurnBasedMultiplayer(new IExtensionContext()
		{
			public Activity getActivity()
			{
				return activity;
			}

			public void dispatchEvent(String name, String data)
			{
				System.out.println("  event " + name + " " + data);
			}
		});

		// If -Dcalls is unset, getProperty returns null and Paths.get throws before any line is
		// read.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			if (line.isBlank()) continue;
			System.out.println(line);
			JSONArray call = new JSONArray(line);
			String name = call.getString(0);
			if (name.equals("signIn"))
			{
				GoogleSignIn.signIn(activity, call.getString(1), call.getString(2));
			}
			else if (name.equals("selectPlayers") || name.equals("cancelPlayerSelection"))
			{
				// Takes the next activity started for a result and reuses its request code, so the
				// answer comes back as if from that screen; with none started, screen is null and
				// reading requestCode throws.
				ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
				if (name.equals("cancelPlayerSelection"))
				{
					// A cancelled screen carries no intent, so data is null.
					service.onActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);
				}
				else
				{
					service.onActivityResult(screen.requestCode, Activity.RESULT_OK, new Intent()
							.putStringArrayListExtra("players", strings(call.getJSONArray(1)))
							.putExtra("min_automatch_players", call.getInt(2))
							.putExtra("max_automatch_players", call.getInt(3)));
				}
			}
			else
			{
				// The arguments are every element after the name, so ["loadMatch","m1"] looks for
				// a one-argument loadMatch.
				Method method = method(name, call.length() - 1);
				Object[] args = new Object[call.length() - 1];
				for (int i = 0; i < args.length; i++)
				{
					args[i] = argument(method.getParameterTypes()[i], call.get(i + 1));
				}
				Object result = method.invoke(service, args);
				// Only non-void results print, and among the interface's methods that means
				// isSupported.
				if (method.getReturnType() != void.class) System.out.println("  -> " + result);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Overloads are told apart only by argument count, so ["finishMatch","m1"] picks the
	 * one-argument finishMatch and a five-element tail picks the other.
	 */
	private static Method method(String name, int argumentCount)
	{
		for (Method method : ITurnBasedMultiplayer.class.getMethods())
		{
			if (method.getName().equals(name) && method.getParameterCount() == argumentCount) return method;
		}
		throw new IllegalArgumentException("no method " + name + " with " + argumentCount + " arguments");
	}

	/**
	 * Types are compared with ==, so ArrayList and List are separate cases; any other parameter
	 * gets the parsed JSON value itself, such as an Integer that invoke unboxes for an int
	 * parameter.
	 */
	private static Object argument(Class<?> type, Object value) throws Exception
	{
		if (value == JSONObject.NULL) return null;
		if (type == byte[].class) return ((String) value).getBytes(StandardCharsets.UTF_8);
		if (type == ArrayList.class) return strings((JSONArray) value);
		if (type == int[].class)
		{
			JSONArray array = (JSONArray) value;
			int[] ints = new int[array.length()];
			for (int i = 0; i < ints.length; i++) ints[i] = array.getInt(i);
			return ints;
		}
		if (type == List.class)
		{
			JSONArray array = (JSONArray) value;
			List<ParticipantResult> results = new ArrayList<>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				ParticipantResult result = new ParticipantResult();
				// Only participantId is filled; the rest of the Participant keeps its defaults.
				result.participant = new Participant();
				result.participant.participantId = object.getString("participantId");
				result.result = object.getInt("result");
				result.placing = object.getInt("placing");
				results.add(result);
			}
			return results;
		}
		return value;
	}

	private static ArrayList<String> strings(JSONArray array) throws Exception
	{
		ArrayList<String> strings = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) strings.add(array.getString(i));
		return strings;
	}
}
