/*
 * Returns the Kotlin standard library's version string, or null when Kotlin classes are absent at
 * runtime.
 */
package app.libraryinfo;

public final class RuntimeVersionProvider {
    public static String getRuntimeVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
