/*
 * Keeps the id as one string under the given key in a private SharedPreferences file, and reopens
 * that file by name on every call.
 */
package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesInstallationIdStore implements InstallationIdStore {
    public final Context context;
    public final String settingsFile;
    public final String key;

    public PreferencesInstallationIdStore(Context context, String settingsFile, String key) {
        this.context = context;
        this.settingsFile = settingsFile;
        this.key = key;
    }

    @Override
    public final String getId() {
        // A missing key and a null both come back as "", so callers never get null.
        String stored = this.context.getSharedPreferences(this.settingsFile, Context.MODE_PRIVATE).getString(this.key, "");
        return stored != null ? stored : "";
    }

    @Override
    public final void setId(String id) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(this.settingsFile, Context.MODE_PRIVATE).edit();
        editor.putString(this.key, id);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getId right afterwards sees the new id.
        editor.apply();
    }
}
