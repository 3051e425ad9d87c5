package app.core;

/**
 * The app's logger: its printer and the tag set by init. LogUtils prints through them.
 */
public class Logger {
    public static final LogPrinter printer = new LogcatPrinter();
    public static String tag;

    public static void init(String tag) {
        Logger.tag = tag;
    }
}
