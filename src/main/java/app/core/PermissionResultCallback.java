package app.core;

/**
 * Called by InvisibleFragment once the system's answer is recorded in the requester.
 */
public interface PermissionResultCallback {
    void finish();
}
