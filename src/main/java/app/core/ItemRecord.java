/*
 * Mutable holder pairing a name and a path with a long time value.
 */
package app.core;

public class ItemRecord {
    public String name;
    public long time;
    public String path;

    public ItemRecord(String name, long time, String path) {
        this.name = name;
        this.time = time;
        this.path = path;
    }
}
