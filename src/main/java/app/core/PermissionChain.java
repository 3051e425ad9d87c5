/*
 * Links steps in the order they are added; start runs the first, and each step's finish runs the
 * one after it.
 */
package app.core;

public class PermissionChain {
    private PermissionStep head;
    private PermissionStep tail;

    public void addTask(PermissionStep step) {
        if (head == null) {
            head = step;
        } else {
            tail.next = step;
        }
        tail = step;
    }

    public void start() {
        // Needs at least one addTask first, since head is null until then.
        head.filterAndDispatch();
    }
}
