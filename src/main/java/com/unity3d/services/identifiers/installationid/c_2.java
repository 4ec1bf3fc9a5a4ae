package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one string under a fixed key in a named SharedPreferences file.
 */
public final class c_2 implements a_2 {
    public final Context a;
    public final String b;
    public final String c;

    public c_2(Context context, String settingsFile, String key) {
        this.a = context;
        this.b = settingsFile;
        this.c = key;
    }

    @Override
    public final String a() {
        // Mode 0 is private. A missing key and a null both come back as "", so callers never get
        // null.
        String stored = this.a.getSharedPreferences(this.b, 0).getString(this.c, "");
        return stored != null ? stored : "";
    }

    @Override
    public final void a(String id) {
        SharedPreferences.Editor editor = this.a.getSharedPreferences(this.b, 0).edit();
        editor.putString(this.c, id);
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        editor.apply();
    }
}
