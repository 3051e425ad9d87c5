/*
 * Two constants, AUTO_INCREMENT and BY_MYSELF, with no fields or behaviour of their own.
 */
package app.core;

public enum PrimaryKeyType {
    AUTO_INCREMENT,
    BY_MYSELF
}
