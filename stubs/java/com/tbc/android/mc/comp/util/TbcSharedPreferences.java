/*
 * In this stub, one private SharedPreferences file holds Boolean or String values, and init must
 * run before any other call.
 */
package com.tbc.android.mc.comp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the mobile-components library's preference helper (not served by any registry):
 * one SharedPreferences file holding the String and Boolean values its callers save.
 */
public class TbcSharedPreferences {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tbc_shared_preferences", Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return (T) (Boolean) preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return (T) preferences.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
