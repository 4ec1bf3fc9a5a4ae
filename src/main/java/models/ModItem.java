package models;

/**
 * One mod from "mods.json". packName is the pack's asset path inside the mod's folder.
 */
public class ModItem {
    public final String name;
    public final String description;
    public final String packName;
    public final boolean isLocked;

    public ModItem(String name, String description, String packName, boolean isLocked) {
        this.name = name;
        this.description = description;
        this.packName = packName;
        this.isLocked = isLocked;
    }

    public String getName() {
        return name;
    }

    public String getPackName() {
        return packName;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
