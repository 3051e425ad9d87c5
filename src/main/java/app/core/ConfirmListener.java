/*
 * Callback carrying a confirmation result together with a second checked flag.
 */
package app.core;

public interface ConfirmListener {
    void onConfirm(boolean confirmed, boolean checked);
}
