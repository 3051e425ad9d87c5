/*
 * Adds one back-handling method to BackCallbackBase, restricted to library and subclass callers.
 */
package app.core;

import androidx.annotation.RestrictTo;

public interface BackHandler extends BackCallbackBase {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean handleBack(boolean onReceiveResult);
}
