package app.core;

import android.util.Log;

public class LogUtils {
    /**
     * Prints the throwable's stack trace as an error under Logger's tag.
     */
    public static void logError(Throwable t) {
        Logger.printer.println(Log.ERROR, Logger.tag, Log.getStackTraceString(t));
    }
}
