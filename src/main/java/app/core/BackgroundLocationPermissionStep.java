/*
 * Permission step for background location: it dispatches a request only when the requester asked
 * for background location and fine or coarse location is already granted, and otherwise finishes
 * at once.
 */
package app.core;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

public class BackgroundLocationPermissionStep extends PermissionStep {

	public BackgroundLocationPermissionStep(PermissionRequester2 requester) {
		super(requester);
	}

	@Override
	public void filterAndDispatch() {
		// Without the background-location flag or foreground location, the step finishes without
		// asking.
		if (requester.requestBackgroundLocation) {
			boolean fineLocation = PackageChecker.isGranted(requester.activity, Manifest.permission.ACCESS_FINE_LOCATION);

			boolean coarseLocation = PackageChecker.isGranted(requester.activity, Manifest.permission.ACCESS_COARSE_LOCATION);

			boolean hasBasicLocationPermission = fineLocation || coarseLocation;

			if (hasBasicLocationPermission) {
				// The rationale callback takes precedence over the request callback, and both get
				// a one-item list holding only ACCESS_BACKGROUND_LOCATION.
				if (requester.requestCallback != null || requester.rationaleCallback != null) {
					List<String> permissions = new ArrayList<>();
					permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
					if (requester.rationaleCallback != null) {
						requester.rationaleCallback.request(callbackScope, permissions, true);
					} else {
						requester.requestCallback.request(callbackScope, permissions);
					}
				} else {
					requestAgain(null);
				}

				// Returning here skips the finish() call below once a request has been dispatched.
				return;
			}
		}
		finish();
	}

	@Override
	public void requestAgain(List<String> permissions) {
		// The list argument is not used; the requester receives this step itself.
		requester.requestBackgroundLocationPermission(this);

	}
}
