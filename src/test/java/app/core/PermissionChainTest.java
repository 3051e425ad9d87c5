/*
 * Tests PermissionRequester2 under Robolectric on a real FragmentActivity. start() runs a request
 * and stores its callback values in allGranted, granted and denied. answer() plays the user's
 * reply to the latest system request: it grants every asked permission except one in the shadow
 * application and feeds the results to onRequestPermissionsResult. The tests cover already-granted
 * permissions, denial, the explainFirst callback with requestAgain or finish, and the extra
 * background-location step.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionChainTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String CONTACTS = Manifest.permission.READ_CONTACTS;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private FragmentActivity activity;
    private Boolean allGranted;
    private List<String> granted;
    private List<String> denied;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private PermissionRequester2 requester(boolean backgroundLocation, String... permissions) {
        // Arguments are the activity, null, the permission set, the background-location flag and
        // null.
        return new PermissionRequester2(activity, null, new HashSet<>(Arrays.asList(permissions)), backgroundLocation, null);
    }

    private void start(PermissionRequester2 requester) {
        requester.requestPermissions((all, g, d) -> {
            allGranted = all;
            granted = g;
            denied = d;
        });
    }

    /** The user answers the last system request: the given permission denied, the rest granted. */
    private List<String> answer(String deniedPermission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            boolean ok = !asked[i].equals(deniedPermission);
            results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (ok) {
                // Granting in the shadow too makes later permission checks see it as held.
                grantNow(asked[i]);
            }
        }
        // Delivered with the recorded request code so the pending request is matched.
        activity.onRequestPermissionsResult(request.requestCode, asked, results);
        return Arrays.asList(asked);
    }

    private void grantNow(String permission) {
        shadowOf(activity.getApplication()).grantPermissions(permission);
    }

    @Test
    public void grantingTheOtherGivesBothAsGranted() {
        // CAMERA is held beforehand, so only CONTACTS is asked, yet both come back as granted.
        grantNow(CAMERA);
        start(requester(false, CAMERA, CONTACTS));
        answer(null);
        assertTrue(allGranted);
        assertEquals(new HashSet<>(Arrays.asList(CAMERA, CONTACTS)), new HashSet<>(granted));
        assertTrue(denied.isEmpty());
    }

    @Test
    public void denyingTheOtherReportsItDenied() {
        grantNow(CAMERA);
        start(requester(false, CAMERA, CONTACTS));
        answer(CONTACTS);
        assertFalse(allGranted);
        assertEquals(Arrays.asList(CAMERA), granted);
        assertEquals(Arrays.asList(CONTACTS), denied);
    }

    @Test
    public void explainFirstAsksTheCallbackWithOnlyTheMissingOnes() {
        grantNow(CAMERA);
        PermissionRequester2 requester = requester(false, CAMERA, CONTACTS);
        List<String> explained = new ArrayList<>();
        // With explainFirst, the callback receives only the missing CONTACTS before any system
        // request; requestAgain then asks for them.
        requester.explainFirst = true;
        requester.requestCallback = (scope, permissions) -> {
            explained.addAll(permissions);
            scope.requestAgain(permissions);
        };
        start(requester);
        assertEquals(Arrays.asList(CONTACTS), explained);
        assertTrue(answer(null).contains(CONTACTS));
        assertTrue(allGranted);
    }

    @Test
    public void whatTheExplanationLeavesUngrantedEndsDenied() {
        grantNow(CAMERA);
        PermissionRequester2 requester = requester(false, CAMERA, CONTACTS);
        requester.explainFirst = true;
        // finish() without asking ends the request with the missing CONTACTS denied and no system
        // dialog.
        requester.requestCallback = (scope, permissions) -> scope.finish();
        start(requester);
        assertFalse(allGranted);
        assertEquals(Arrays.asList(CONTACTS), denied);

        requester = requester(false, CONTACTS, AUDIO);
        requester.explainFirst = true;
        // Only CONTACTS is re-asked; AUDIO, never requested, ends denied.
        requester.requestCallback = (scope, permissions) -> scope.requestAgain(Arrays.asList(CONTACTS));
        start(requester);
        assertEquals(Arrays.asList(CONTACTS), answer(null));
        assertFalse(allGranted);
        assertEquals(Arrays.asList(AUDIO), denied);
    }

    @Test
    public void backgroundLocationGrantedWhenAskedAgainEndsGranted() {
        // The first request includes BACKGROUND; denying it triggers a second request for
        // BACKGROUND alone, and granting that ends all granted.
        start(requester(true, FINE, BACKGROUND));
        answer(BACKGROUND);
        assertEquals(Arrays.asList(BACKGROUND), answer(null));
        assertTrue(allGranted);
        assertTrue(denied.isEmpty());
    }

    @Test
    public void backgroundLocationIsAskedOnlyWithTheFlag() {
        grantNow(FINE);
        // With the flag off and FINE held, the callback fires at once and no system request is
        // made.
        start(requester(false, FINE));
        assertTrue(allGranted);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        allGranted = null;
        // With the flag on, BACKGROUND is requested even though it is not in the set.
        start(requester(true, FINE));
        assertEquals(Arrays.asList(BACKGROUND), answer(null));
        assertTrue(allGranted);
        assertTrue(granted.contains(BACKGROUND));
    }
}
