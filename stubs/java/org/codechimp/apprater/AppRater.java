// Stand-in for the AppRater library (an app-store rating prompt, not served): counts launches, never prompts.
package org.codechimp.apprater;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppRater {
    private AppRater() {
    }

    public static void app_launched(Context context) {
        // No opt-out check here; AppRater stops counting once users opt out.
        SharedPreferences preferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("launch_count", preferences.getLong("launch_count", 0) + 1);
        if (preferences.getLong("date_firstlaunch", 0) == 0) {
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
        }
        editor.apply();
    }
}
