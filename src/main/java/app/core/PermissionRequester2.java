/*
 * Holds the state of one runtime permission request and starts it by running a chain of steps.
 * requestPermissions stores the final callback and then starts a PermissionChain. The chain runs a
 * PendingFilter step followed by a BackgroundLocationPermissionStep, each given this object, so
 * they share its public permission sets and flags. System requests go through a headless
 * InvisibleFragment. That fragment is attached to the caller fragment's child manager, or to the
 * activity's manager when no fragment is given.
 */
package app.core;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashSet;
import java.util.Set;

public class PermissionRequester2 {
    public boolean requestBackgroundLocation;
    public RequestCallback requestCallback;
    public PermissionRequester rationaleCallback;
    public ForwardCallback forwardCallback;
    public FragmentActivity activity;
    public Fragment fragment;
    public Set<String> extraPermissions;
    public Dialog dialog;
    public Set<String> permissions;
    public boolean rationaleShown = false;
    public boolean permissionDenied = false;
    public Set<String> grantedPermissions = new HashSet<>();
    public Set<String> deniedPermissions = new HashSet<>();
    public Set<String> foreverDeniedPermissions = new HashSet<>();
    public Set<String> normalPermissions = new HashSet<>();
    public Set<String> specialPermissions = new HashSet<>();
    public PermissionCallback permissionCallback;
    public boolean explainFirst;
    public Set<String> pendingPermissions = new HashSet<>();

    public PermissionRequester2(FragmentActivity activity, Fragment fragment, Set<String> permissions,
                                boolean requestBackgroundLocation, Set<String> extraPermissions) {
        this.activity = activity;
        this.fragment = fragment;
        // When only a fragment is passed, its host activity is used; getActivity returns null for
        // a fragment that is not attached, leaving activity null.
        if (activity == null && fragment != null) {
            this.activity = fragment.getActivity();
        }
        this.permissions = permissions;
        this.requestBackgroundLocation = requestBackgroundLocation;
        this.extraPermissions = extraPermissions;
    }

    public FragmentManager getFragmentManager() {
        // Prefers the fragment's child manager so the helper lives under the calling fragment;
        // with neither a fragment nor an activity this throws NullPointerException.
        return fragment != null ? fragment.getChildFragmentManager() : this.activity.getSupportFragmentManager();
    }

    public final InvisibleFragment getInvisibleFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Reuses the fragment already registered under the tag, so repeated requests share one
        // helper instead of stacking duplicates.
        Fragment fragment = fragmentManager.findFragmentByTag("InvisibleFragment");
        if (fragment != null) {
            return (InvisibleFragment) fragment;
        }
        InvisibleFragment invisibleFragment = new InvisibleFragment();
        // commitNow adds the fragment synchronously, so it is attached before the caller uses it;
        // allowing state loss lets this run after the host has saved its state.
        fragmentManager.beginTransaction().add(invisibleFragment, "InvisibleFragment").commitNowAllowingStateLoss();
        return invisibleFragment;
    }

    public void requestPermissions(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        PermissionChain permissionChain = new PermissionChain();
        // Steps run in the order added: the pending filter first, then the background location
        // step.
        permissionChain.addTask(new PendingFilter(this));
        permissionChain.addTask(new BackgroundLocationPermissionStep(this));
        permissionChain.start();
    }

    public void requestBackgroundLocationPermission(PermissionResultCallback permissionResultCallback) {
        getInvisibleFragment().requestBackgroundLocationPermission(this, permissionResultCallback);
    }

    public void requestPermissionSet(Set<String> permissions, PermissionResultCallback permissionResultCallback) {
        getInvisibleFragment().requestPermissionSet(this, permissions, permissionResultCallback);
    }
}
