/*
 * Reads mods.json from the app's assets on a background thread. On the UI thread it then builds
 * one ModItem for each entry of the "Maps" array, plus a string of that entry's image asset URLs,
 * and hands both lists to the listener. mods and modsImages stay index-aligned, so entry i of one
 * belongs to entry i of the other. Loading starts in the constructor, so the listener must be set
 * in the same UI-thread task that creates the loader.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ModsCallback;
import models.ModItem;

public class ModsLoader {

    public InputStream IS;
    public String readText;
    public ModsCallback listener;
    public String tag = "ConnectionHelper";
    public final List<ModItem> mods = new ArrayList<>();
    public final List<String> modsImages = new ArrayList<>();
    public Activity activity;
    public final Context ct;

    public ModsLoader(Activity activity) {
        this.activity = activity;
        this.ct = activity.getApplicationContext();
        loadModsAsync();
    }

    /**
     * The buffer is sized from available() and filled by a single read. If opening or reading
     * fails the result is null, so a folder without description.txt gives that mod a null
     * description.
     */
    public String readAsset(String name) {
        try {
            IS = ct.getAssets().open(name);
            int size = IS.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            IS.read(buffer);
            IS.close();

            // Convert the buffer into a string.
            readText = new String(buffer, StandardCharsets.UTF_8);
            return readText;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String parseMods(String jConfig) {
        try {
            JSONObject jObject = new JSONObject(jConfig);

            JSONArray jAppsArray = jObject.getJSONArray("Maps");

            for (int i = 0; i < jAppsArray.length(); i++) {
                JSONObject jApp = jAppsArray.getJSONObject(i);
                // The trailing slash lets the folder prefix file names directly: "pack1" gives
                // "pack1/description.txt".
                String modPath = jApp.getString("folderPack") + "/";
                String modName = jApp.getString("title");
                String modDescription = readAsset(modPath + "description.txt");
                // The pack is stored as a path inside its folder: folderPack "a" with packName "b"
                // gives "a/b".
                String modPackName = modPath + jApp.getString("packName");
                boolean isLocked = jApp.getBoolean("isLocked");
                String modAssets = "";
                for (int j = 0; j < listAssets(modPath).length; j++) {
                    if (listAssets(modPath)[j].endsWith(".png") || listAssets(modPath)[j].endsWith(".jpg")) {
                        String asset = "file:///android_asset/" + modPath + listAssets(modPath)[j];
                        modAssets = modAssets + asset + ",";
                    }

                }
                ModItem mod = new ModItem(modName, modDescription, modPackName, isLocked);
                modsImages.add(modAssets);
                mods.add(mod);

            }

            if (listener != null) {
                listener.onModsLoaded(mods, modsImages);
            }

            return "";
        } catch (JSONException jsonException) {
            if (listener != null) {
                listener.onModsError(jsonException.getMessage());
            }

            return jsonException.getMessage();
        }
    }

    /**
     * The asset is read off the UI thread. Parsing, which fills the lists and calls the listener,
     * is posted back to the UI thread.
     */
    public final void loadModsAsync() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String modsString = readAsset("mods.json");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseMods(modsString);

                    }
                });
            }
        });

        thread.start();

    }

    /**
     * Returns an empty array on an I/O failure, so the image loop in parseMods simply runs zero
     * times.
     */
    public final String[] listAssets(String path) {
        try {

            String[] assetsPath = ct.getAssets().list(path);
            return assetsPath;
        } catch (IOException e) {
            return new String[0];
        }
    }


    public void setListener(ModsCallback listener) {
        this.listener = listener;
    }
}
