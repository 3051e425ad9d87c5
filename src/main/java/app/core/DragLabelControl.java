/*
 * Manages the drag label's enabled and shown state; listeners register through Observable and hear
 * of changes through DragLabelListener.
 */
package app.core;

public interface DragLabelControl extends BaseManager, Observable<DragLabelListener> {
    void notifyReset();

    boolean isDragLabelEnabled();

    boolean isDragLabelShown();

    void hideDragLabel();

    void notifyDragLabelChanged(boolean changed);

    void showDragLabel();
}
