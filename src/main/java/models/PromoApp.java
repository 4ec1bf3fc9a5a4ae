/*
 * Immutable value for one promoted app, read by AppsAdapter to fill a row.
 */
package models;

/**
 * One promoted app from the config's "AppsPromote" array.
 */
public class PromoApp {
    public final String name;
    public final String icon;
    /**
     * Display text shown as is, such as "500K+", not a number.
     */
    public final String downloads;
    /**
     * Used to build the store link the row opens.
     */
    public final String packageName;
    /**
     * Passed straight to a RatingBar, so it is in that bar's star units.
     */
    public final float rating;

    public PromoApp(String name, String icon, String downloads, String packageName, float rating) {
        this.name = name;
        this.icon = icon;
        this.downloads = downloads;
        this.packageName = packageName;
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getRating() {
        return rating;
    }
}
