/*
 * Thin wrapper over the private "pref" SharedPreferences file. Every Pref, whatever context builds
 * it, reads and writes the same store, so values saved through one instance are seen by the
 * others. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.garravex.aronproplayer.Base;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    private final SharedPreferences sp;

    public Pref(Context context) {
        sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
