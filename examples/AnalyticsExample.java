import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsExtension;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Does the AIR runtime's part for the Google Analytics extension, with Robolectric as the Android
 * host: it loads the extension, gives its context an activity, then makes each call of the calls
 * file named by -Dcalls, one JSON array a line: the function's name, then its arguments. The line
 * ["installReferrer", REFERRER] has Android deliver the install-referrer broadcast instead.
 * It prints each call's returned value and each status event dispatched.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleAnalyticsExtension extension = new GoogleAnalyticsExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		context.setStatusEventListener((code, level) -> System.out.println("  event " + code + " " + level));
		Map<String, FREFunction> functions = context.getFunctions();

		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			if (line.isBlank()) continue;
			System.out.println(line);
			JSONArray call = new JSONArray(line);
			if (call.getString(0).equals("installReferrer"))
			{
				activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
						.setPackage(activity.getPackageName())
						.putExtra("referrer", call.getString(1)));
			}
			else
			{
				FREObject[] args = new FREObject[call.length() - 1];
				for (int i = 1; i < call.length(); i++)
				{
					args[i - 1] = toFREObject(call.get(i));
				}
				System.out.println("  -> " + functions.get(call.getString(0)).call(context, args));
			}
			ShadowLooper.idleMainLooper();
		}
		extension.dispose();
	}

	private static FREObject toFREObject(Object value)
	{
		if (value == JSONObject.NULL) return null;
		if (value instanceof Boolean) return FREObject.newObject((Boolean) value);
		if (value instanceof Integer) return FREObject.newObject((Integer) value);
		if (value instanceof Number) return FREObject.newObject(((Number) value).doubleValue());
		return FREObject.newObject((String) value);
	}
}
