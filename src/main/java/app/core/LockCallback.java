/*
 * Manager contract that receives a lock result and can dismiss itself.
 */
package app.core;

public interface LockCallback extends BaseManager {
    void onResult(LockResult result);
    void dismiss();
}
