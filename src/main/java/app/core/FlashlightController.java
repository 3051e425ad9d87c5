/*
 * Switches the flashlight on and off and reports whether it is on.
 */
package app.core;

public interface FlashlightController {
    void turnOn();

    void turnOff();

    boolean isOpen();
}
