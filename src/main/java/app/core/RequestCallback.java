/*
 * One method that receives a PermissionStep and a list of permission name strings.
 */
package app.core;

import java.util.List;

public interface RequestCallback {
    void request(PermissionStep scope, List<String> permissions);
}
