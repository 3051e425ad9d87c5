/*
 * An empty marker interface that declares no methods, so implementing it adds nothing.
 */
package app.core;

public interface PrivatePhotoListener {
}
