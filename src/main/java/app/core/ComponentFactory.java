/*
 * Another route to the single ModuleFactory instance; it creates nothing itself.
 */
package app.core;

public class ComponentFactory {
    public static ModuleFactory getInstance() {
        return ModuleFactory.getInstance();
    }
}
