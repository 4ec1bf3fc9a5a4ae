package app.libraryinfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of library versions registered at run time, read afresh by each
 * getUserAgent() call.
 */
public class LibraryContext {
    private static final LibraryContext INSTANCE = new LibraryContext();

    private final Set<LibraryVersion> libraryVersions = new HashSet<>();

    public static LibraryContext getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getLibraryVersions() {
        return libraryVersions;
    }
}
