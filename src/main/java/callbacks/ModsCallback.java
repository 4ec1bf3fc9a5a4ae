package callbacks;

import java.util.List;

import models.ModItem;

/**
 * Told by ModsLoader, on the UI thread, how loading the mod list ended. Entry i of the images list
 * holds the comma-joined image URLs of mod i.
 */
public interface ModsCallback {
    void onModsLoaded(List<ModItem> mods, List<String> modsImages);

    void onModsError(String error);
}
