/*
 * Stand-in for Facebook's AppEventsLogger, which is not served here: only the member the app
 * calls; it sends nothing and logs what it is given.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}
