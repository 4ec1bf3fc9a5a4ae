package app.libraryinfo;

import javax.annotation.Nonnull;

/**
 * A library's name and version, as the version components put them into a set.
 */
public abstract class LibraryVersion {
    public static LibraryVersion create(String name, String version) {
        return new AutoValueLibraryVersion(name, version);
    }

    @Nonnull
    public abstract String getLibraryName();

    @Nonnull
    public abstract String getVersion();
}
