package app.libraryinfo;

/**
 * Describes the libraries in use as one user-agent string.
 */
public interface LibraryInfo {
    String getUserAgent();
}
