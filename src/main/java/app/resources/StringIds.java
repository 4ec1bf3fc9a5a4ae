/*
 * Re-exports the Material library's password-toggle description string id under the app's own
 * class.
 */
package app.resources;

/**
 * IDs of string resources.
 */
public final class StringIds {
    public static final int password_toggle_content_description =
            com.google.android.material.R.string.password_toggle_content_description;
}
