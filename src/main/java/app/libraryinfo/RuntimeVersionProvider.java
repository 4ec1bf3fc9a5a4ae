package app.libraryinfo;

public final class RuntimeVersionProvider {
    public static String getRuntimeVersion() {
        try {
            return ja.d_2.f.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
