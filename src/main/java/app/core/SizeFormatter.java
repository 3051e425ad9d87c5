/*
 * Turns a byte count into a short number string and a unit by dividing repeatedly by 1024.
 */
package app.core;

import java.text.DecimalFormat;

public class SizeFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Number and unit, e.g. 1536 gives "1.5" and "KB". */
    public static String[] formatSize(long size) {
        double value = size;
        int unit = 0;
        // The loop stops at TB, so 2^50 bytes gives 1024 and TB; a negative size never divides and
        // stays in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{new DecimalFormat("0.#").format(value), UNITS[unit]};
    }
}
