/*
 * Keeps the BinderServiceHelper passed to its constructor in a final public field.
 */
package app.core;

public class ServiceManagerEx {
    public final BinderServiceHelper helper;

    public ServiceManagerEx(BinderServiceHelper helper) {
        this.helper = helper;
    }
}
