/*
 * Logging entry point; log accepts a message and does nothing with it.
 */
package app.core;

public class LogUtil {
    public static void log(String message) {
    }
}
