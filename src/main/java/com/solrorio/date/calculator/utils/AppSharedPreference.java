/*
 * Reads and writes int, String and boolean values in the app's default SharedPreferences, which
 * each call obtains through ApplicationBootstrap's context. Each save writes one key and commits
 * it with apply(). apply() updates the in-memory map at once and writes to disk in the background,
 * so a fetch right after a save already sees the new value. Every method overwrites both static
 * fields, so they only hold what the latest call left in them.
 */
package com.solrorio.date.calculator.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;

public class AppSharedPreference {

    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor editor;

    /**
     * Returns defaultValue when nothing is stored under the key. If a value of another type was
     * saved under the same key, getInt throws ClassCastException.
     */
    public static int fetchIntPreference(String key, int defaultValue) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.getContext());
        editor = sharedPref.edit();
        return sharedPref.getInt(key, defaultValue);
    }

    public static void saveIntPreference(String key, int value) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.getContext());
        editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String fetchStringPreference(String key, String defaultValue) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.getContext());
        editor = sharedPref.edit();
        return sharedPref.getString(key, defaultValue);
    }

    public static void saveStringPreference(String key, String value) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.getContext());
        editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean fetchBooleanPreference(String key, boolean defaultValue) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.getContext());
        editor = sharedPref.edit();
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static void saveBooleanPreference(String key, boolean value) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.getContext());
        editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
