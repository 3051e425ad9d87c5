/*
 * Prints one log line; priority is an android.util.Log level such as Log.ERROR, which LogUtils
 * passes.
 */
package app.core;

public interface LogPrinter {
    void println(int priority, String tag, String content);
}
