package app.core;

public class NativeLoader {
    /** This build ships no native library, so there is nothing to load. */
    public static void load() {
    }
}
