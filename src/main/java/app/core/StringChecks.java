/*
 * Treats null and the zero-length string as empty; a string of spaces counts as not empty.
 */
package app.core;

public class StringChecks {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
