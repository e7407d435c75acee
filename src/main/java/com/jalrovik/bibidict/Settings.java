/*
 * Reads a string setting from the private preferences file named by NAME, returning the caller's
 * default when the key was never written.
 */
package com.jalrovik.bibidict;

import android.content.Context;

/**
 * The app's settings: the addresses of the outside hosts it talks to. Each defaults to the URL the
 * code names; a run or a test may point it elsewhere (the stand-ins in stubs/).
 */
public final class Settings {
    public static final String NAME = "settings";

    private Settings() {
    }

    public static String get(Context context, String key, String defaultValue) {
        // The preferences are fetched on each call; Android caches them per file name, so repeated
        // calls do not reread the file.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
