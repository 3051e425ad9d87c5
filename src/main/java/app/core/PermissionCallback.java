/*
 * Final result of a permission chain; allGranted is true when the denied list is empty.
 */
package app.core;

import java.util.List;

public interface PermissionCallback {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
