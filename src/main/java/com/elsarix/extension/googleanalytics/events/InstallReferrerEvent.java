package com.elsarix.extension.googleanalytics.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON data sent with the install referrer event.
 */
public class InstallReferrerEvent
{

    public static String formatForEvent( String referrer )
    {
        try
        {
            JSONObject data = new JSONObject();
            // A null referrer is stored as JSON null rather than left out.
            data.put( "referrer", referrer == null ? JSONObject.NULL : referrer );
            return data.toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

}
