/*
 * Builds a user-agent string from library versions. The component from versionComponent depends on
 * the set of all LibraryVersion components. Its factory passes that set and the LibraryContext
 * singleton to the constructor, which formats the set once. getUserAgent then appends the versions
 * LibraryContext holds, read on each call.
 */
package app.libraryinfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoRegistrar implements LibraryInfo {
    public final String libraryDescription;
    public final LibraryContext libraryContext;


    public LibraryInfoRegistrar(Set<LibraryVersion> set, LibraryContext libraryContext) {
        this.libraryDescription = describeLibraries(set);
        this.libraryContext = libraryContext;
    }

    public static Component<LibraryInfo> versionComponent() {
        return Component.builder(LibraryInfo.class).add(Dependency.setOf(LibraryVersion.class)).factory(componentContainer -> createLibraryInfo(componentContainer)).build();
    }


    public static LibraryInfo createLibraryInfo(ComponentContainer componentContainer) {
        return new LibraryInfoRegistrar(componentContainer.setOf(LibraryVersion.class), LibraryContext.getInstance());
    }

    /**
     * Joins entries as name/version, separated by single spaces with no trailing space, in the
     * set's iteration order; for example {a,1} and {b,2} give "a/1 b/2". An empty set gives an
     * empty string.
     */
    public static String describeLibraries(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // Returns the stored description alone when the context has no versions, so no trailing
        // space is added.
        if (this.libraryContext.getLibraryVersions().isEmpty()) {
            return this.libraryDescription;
        }
        return this.libraryDescription + " " + describeLibraries(this.libraryContext.getLibraryVersions());
    }
}
