/*
 * A single clean action, taking no arguments and giving no result.
 */
package app.core;

public interface Cleanable {
    void clean();
}
