/*
 * Declares no methods and uses its type parameter nowhere; implementing it adds a type but no
 * behaviour.
 */
package app.core;

public interface MvpView<T> {
}
