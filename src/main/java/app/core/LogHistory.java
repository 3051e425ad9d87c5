package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The most recent lines printed through LogcatPrinter, oldest first.
 */
public class LogHistory {
    public static final int MAX_LINES = 100;
    public static final List<String> lines = new ArrayList<>();

    public static synchronized void add(String line) {
        lines.add(line);
        if (lines.size() > MAX_LINES) {
            lines.remove(0);
        }
    }
}
