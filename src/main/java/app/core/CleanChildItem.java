package app.core;

/** An item of a clean group. */
public class CleanChildItem extends TreeItem {
    public CleanChildItem(String name, long size) {
        super(name, size);
    }
}
