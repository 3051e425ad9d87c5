/*
 * Adds each message to LogHistory, then writes it to Logcat at the given priority, tagging
 * untagged messages NO_TAG.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LogcatPrinter implements LogPrinter {
    @Override
    public void println(int priority, @Nullable String tag, @NonNull String content) {
        LogHistory.add(content);
        Log.println(priority, tag == null ? "NO_TAG" : tag, content);
    }
}
