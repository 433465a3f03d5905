/*
 * A thin wrapper over one SharedPreferences file, either the default one or a named private one,
 * holding a single editor created in the constructor. Puts are staged on that editor until
 * commit(). Remove and clear commit at once, which also writes any puts staged before them.
 */
package com.prinevel.corekit.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Suppresses the lint warning about calling edit() without committing; the editor from edit() is
 * kept and committed in later calls.
 */
@SuppressLint("CommitPrefEdits")
public class Preferences {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public Preferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.preferences.edit();
    }

    public Preferences(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
    }

    public void putLong(String key, long value) {
        this.editor.putLong(key, value);
    }

    public boolean commit() {
        return this.editor.commit();
    }

    /**
     * Getters read the stored file, so staged but uncommitted puts are not yet visible to them.
     */
    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public boolean remove(String key) {
        this.editor.remove(key);
        return this.editor.commit();
    }

    public boolean clear() {
        this.editor.clear();
        return this.editor.commit();
    }
}
