/*
 * Reads and writes values in the app's default SharedPreferences, with typed save and load helpers
 * plus named shortcuts for the stored hashed password and the restart-connection flag. Saves use
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * load right after a save already sees the new value.
 */
package app.android.com.secucloudkav.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsHelper {

    /**
     * Default returned by the int and long loaders when a key is absent, so a missing number reads
     * as 1, not 0.
     */
    public static final int     EMPTY_NUMBER = 1;
    /**
     * Default for loadTextFromPreferences, so a missing string reads as an empty string rather
     * than null.
     */
    public static final String  EMPTY_VALUE = "";
    public static final String  HASHED_PASSWORD = "HASHED_PASSWORD";
    public static final String  RESTART_CONNECTION = "RESTART_CONNECTION";
    public static final boolean DEFAULT_IS_RESTART_CONNECTION = false;

    /**
     * Returns whatever string savePassword stored under HASHED_PASSWORD, with no hashing here;
     * empty if nothing was saved.
     */
    public static String getPassword(Context c){
        return SharedPrefsHelper.loadTextFromPreferences(SharedPrefsHelper.HASHED_PASSWORD, c);
    }

    /**
     * Reads false when the flag was never saved, through DEFAULT_IS_RESTART_CONNECTION.
     */
    public static Boolean getRestartConnection(Context c){
        return SharedPrefsHelper.loadBooleanFromPreferencesWithDefValue(SharedPrefsHelper.RESTART_CONNECTION,SharedPrefsHelper.DEFAULT_IS_RESTART_CONNECTION,c);
    }

    public static void saveRestartConnectionFlag(Boolean restart, Context c){
        SharedPrefsHelper.saveBooleanInPreferences(restart, c, RESTART_CONNECTION);
    }

    public static void savePassword(String password, Context c){
        SharedPrefsHelper.saveTextInPreferences(password, c, HASHED_PASSWORD);
    }

    public static void saveTextInPreferences(String data, Context ctx, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, data);
        editor.apply();
    }

    public static void saveIntegerInPreferences(Integer data, Context ctx, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static void saveLongInPreferences(Long data, Context ctx, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, data);
        editor.apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the
     * Integer and Long savers behave the same way.
     */
    public static void saveBooleanInPreferences(Boolean data, Context ctx, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static String loadTextFromPreferences(String key, Context ctx) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preference.getString(key,EMPTY_VALUE);
    }

    public static Boolean loadBooleanFromPreferences(String key, Context ctx) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preference.getBoolean(key,false);
    }

    public static Boolean loadBooleanFromPreferencesWithDefValue(String key, Boolean defVal, Context ctx) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preference.getBoolean(key,defVal);
    }

    /**
     * A key stored under another type makes getInt throw ClassCastException; the other typed
     * loaders behave the same way.
     */
    public static Integer loadNumberFromPreferences(String key, Context ctx) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preference.getInt(key,EMPTY_NUMBER);
    }

    public static Long loadLongFromPreferences(String key, Context ctx) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The int constant widens to 1L as the long default.
        return preference.getLong(key, EMPTY_NUMBER);
    }

    /**
     * Parses an int kept as a string: "5" gives 5, an empty string gives 0, and text that is not a
     * number throws NumberFormatException.
     */
    public static int getPreferenceByName(String name, String defaultValue, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String value = prefs.getString(name, defaultValue);
        // With a missing key and a null defaultValue, value is null and equals throws
        // NullPointerException.
        if (value.equals("")) return 0;
        else return Integer.parseInt(value);
    }
}
