/*
 * Immutable value that holds a library name and version, both required to be non-null. It is equal
 * to any LibraryVersion with the same two fields.
 */
package app.libraryinfo;

import javax.annotation.Nonnull;

public final class AutoValueLibraryVersion extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public AutoValueLibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through the getters, so any LibraryVersion subtype with the same name and
        // version counts as equal.
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            return this.libraryName.equals(libraryVersion.getLibraryName()) && this.version.equals(libraryVersion.getVersion());
        }
        return false;
    }


    @Override
    public int hashCode() {
        // XORs the name hash with 1000003 and multiplies by it before mixing in the version hash,
        // so swapping name and version usually changes the result; equal objects hash alike since
        // both fields feed it.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Nonnull
    @Override

    public String getLibraryName() {
        return this.libraryName;
    }

    @Nonnull
    @Override

    public String getVersion() {
        return this.version;
    }


    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
