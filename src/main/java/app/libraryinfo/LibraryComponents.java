package app.libraryinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryComponents {
    /**
     * Turns a value, here a Context, into a version string.
     */
    public interface VersionExtractor<T> {
        String extractVersion(T t);
    }

    public static Component<?> fromNameAndVersion(String str, String str2) {
        return Component.intoSet(LibraryVersion.create(str, str2), LibraryVersion.class);
    }

    public static Component<?> versionComponentFor(String str, VersionExtractor<Context> versionExtractor) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(componentContainer -> buildVersion(str, versionExtractor, componentContainer)).build();
    }

    /**
     * The library name is fixed. Only the version comes from the extractor, applied to the Context
     * taken from the container.
     */
    public static LibraryVersion buildVersion(String str, VersionExtractor versionExtractor, ComponentContainer componentContainer) {
        return LibraryVersion.create(str, versionExtractor.extractVersion((Context) componentContainer.get(Context.class)));
    }
}
