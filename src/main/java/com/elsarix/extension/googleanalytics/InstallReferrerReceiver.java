/*
 * Handles the install-referrer broadcast by saving the referrer string to private shared
 * preferences, where GoogleAnalyticsController.getInstallReferrer reads it back. If an extension
 * context is live, it also notifies the app with an installreferrer:updated status event.
 */
package com.elsarix.extension.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elsarix.extension.googleanalytics.events.InstallReferrerEvent;
import com.elsarix.extension.googleanalytics.utils.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final String TAG = InstallReferrerReceiver.class.getSimpleName();

    public static final String PREFERENCES = "dtga";
    public static final String PREFERENCE_REFERRER = "dtga_referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Logger.d(TAG, "onReceive(): %s", referrer);
        try
        {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PREFERENCE_REFERRER, referrer);
            // commit writes synchronously, so the stored value is already in place before the
            // event invites the app to read it.
            editor.commit();
            // The static context is null before createContext or after dispose. In that case the
            // value is only stored and is read later on request.
            if (GoogleAnalyticsExtension.context != null)
            {
                GoogleAnalyticsExtension.context.dispatchStatusEventAsync("installreferrer:updated", InstallReferrerEvent.formatForEvent(referrer));
            }
        }
        catch (Exception e) {}
    }
}
