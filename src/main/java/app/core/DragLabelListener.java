/*
 * Listener of the drag label: reset, shown state changed, and label changed.
 */
package app.core;

public interface DragLabelListener {
    void onReset();

    void onDragLabelShownChanged(boolean shown);

    void onDragLabelChanged(boolean changed);
}
