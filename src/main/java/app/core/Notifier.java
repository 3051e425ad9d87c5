/*
 * Manager that is also an Observable of plain Object values.
 */
package app.core;

public interface Notifier extends BaseManager, Observable<Object> {
}
