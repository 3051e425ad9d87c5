/*
 * Asks for permissions on behalf of one step of a permission chain.
 */
package app.core;

import java.util.List;

public interface PermissionRequester {
    void request(PermissionStep scope, List<String> permissions, boolean beforeRequest);
}
