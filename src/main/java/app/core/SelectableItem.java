/*
 * An empty interface with no methods; implementing it imposes nothing.
 */
package app.core;

public interface SelectableItem {
}
