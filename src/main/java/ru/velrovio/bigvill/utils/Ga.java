package ru.velrovio.bigvill.utils;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the analytics service, which can't be reached here: each event goes to the log. */
public class Ga {
    private static final String TAG = "Ga";

    public static void sendEvent(Activity activity, String category, String action, String label) {
        // Writes one log line per event, for example "menu / open / News".
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
