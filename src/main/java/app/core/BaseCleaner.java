/*
 * Holds a size for subclasses to set; it is 0 until they do.
 */
package app.core;

public abstract class BaseCleaner {
    public long size;

    public long getSize() {
        return size;
    }
}
