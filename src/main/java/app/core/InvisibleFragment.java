/*
 * requestPermissionSet stores the requester and callback, then launches the system request;
 * onResult writes each answer into the requester's granted and denied sets and calls the callback,
 * which in a PermissionChain runs the next step.
 */
package app.core;

import android.Manifest;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Asks the system for permissions on behalf of a PermissionRequester2 and hands the answer to the
 * step that asked.
 */
public class InvisibleFragment extends Fragment {
    private PermissionRequester2 requester;
    private PermissionResultCallback callback;
    /**
     * Registered as a field so registration happens while the fragment is constructed, before it
     * is started, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    public void requestBackgroundLocationPermission(PermissionRequester2 requester, PermissionResultCallback callback) {
        requestPermissionSet(requester, Collections.singleton(Manifest.permission.ACCESS_BACKGROUND_LOCATION), callback);
    }

    /**
     * Only the latest requester and callback are kept; onResult uses whichever was set last.
     */
    public void requestPermissionSet(PermissionRequester2 requester, Set<String> permissions, PermissionResultCallback callback) {
        this.requester = requester;
        this.callback = callback;
        launcher.launch(permissions.toArray(new String[0]));
    }

    /**
     * Each permission ends in exactly one set: one denied earlier but granted now moves from
     * denied to granted, and the reverse.
     */
    private void onResult(Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            (entry.getValue() ? requester.grantedPermissions : requester.deniedPermissions).add(entry.getKey());
            (entry.getValue() ? requester.deniedPermissions : requester.grantedPermissions).remove(entry.getKey());
        }
        callback.finish();
    }
}
