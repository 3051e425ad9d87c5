package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a PermissionChain. The explain callbacks receive the step as their scope and continue
 * the chain through requestAgain.
 */
public abstract class PermissionStep implements PermissionResultCallback {
    public PermissionRequester2 requester;
    public PermissionStep callbackScope = this;
    public PermissionStep next;

    public PermissionStep(PermissionRequester2 requester) {
        this.requester = requester;
    }

    public abstract void filterAndDispatch();

    public abstract void requestAgain(List<String> permissions);

    /**
     * Runs the next step, or after the last one hands the collected result to the final callback.
     */
    @Override
    public void finish() {
        if (next != null) {
            next.filterAndDispatch();
            return;
        }
        // What was put off for an explanation and never granted ends as denied.
        for (String permission : requester.pendingPermissions) {
            if (!requester.grantedPermissions.contains(permission)) {
                requester.deniedPermissions.add(permission);
            }
        }
        requester.permissionCallback.onResult(requester.deniedPermissions.isEmpty(),
                new ArrayList<>(requester.grantedPermissions), new ArrayList<>(requester.deniedPermissions));
    }
}
