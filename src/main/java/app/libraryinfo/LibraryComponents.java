/*
 * Builds Firebase components that each add one LibraryVersion to the set of all LibraryVersion
 * instances. One kind has a fixed name and version; the other computes the version from the app
 * Context when the component is created.
 */
package app.libraryinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryComponents {
    /**
     * Turns a dependency, here a Context, into a version string.
     */
    public interface VersionExtractor<T> {
        String extractVersion(T t);
    }

    public static Component<?> fromNameAndVersion(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static Component<?> versionComponentFor(String name, VersionExtractor<Context> versionExtractor) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(componentContainer -> buildVersion(name, versionExtractor, componentContainer)).build();
    }

    /**
     * Runs at component creation: it takes the required Context from the container and passes it
     * to the extractor.
     */
    public static LibraryVersion buildVersion(String name, VersionExtractor<Context> versionExtractor, ComponentContainer componentContainer) {
        return LibraryVersion.create(name, versionExtractor.extractVersion(componentContainer.get(Context.class)));
    }
}
