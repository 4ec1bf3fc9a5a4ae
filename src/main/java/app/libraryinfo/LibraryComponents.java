package app.libraryinfo;

import android.content.Context;

import j7.q_2;

public class LibraryComponents {
    /**
     * Turns a value, here a Context, into a version string.
     */
    public interface VersionExtractor<T> {
        String extractVersion(T t);
    }

    public static j7.d_2<?> fromNameAndVersion(String str, String str2) {
        return j7.d_2.i(LibraryVersion.create(str, str2), LibraryVersion.class);
    }

    public static j7.d_2<?> versionComponentFor(String str, VersionExtractor<Context> versionExtractor) {
        return j7.d_2.j(LibraryVersion.class).b(q_2.i(Context.class)).e(componentContainer -> buildVersion(str, versionExtractor, componentContainer)).d();
    }

    /**
     * The library name is fixed. Only the version comes from the extractor, applied to the Context
     * taken from the container.
     */
    public static LibraryVersion buildVersion(String str, VersionExtractor versionExtractor, j7.e_2 componentContainer) {
        return LibraryVersion.create(str, versionExtractor.extractVersion((Context) componentContainer.a(Context.class)));
    }
}
