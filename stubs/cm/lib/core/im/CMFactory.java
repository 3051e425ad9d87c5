/*
 * Stand-in for the maker's SDK factory base (not served by any registry): hands out one instance
 * per requested type, made from the implementation class registered for it.
 */
package cm.lib.core.im;

import java.util.HashMap;
import java.util.Map;

public class CMFactory {
    public final Map<Class<?>, Class<?>> impls = new HashMap<>();
    public final Map<Class<?>, Object> instances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T createInstance(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            instance = newInstance(type);
            instances.put(type, instance);
        }
        return (T) instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> type) {
        Class<?> impl = impls.containsKey(type) ? impls.get(type) : type;
        try {
            return (T) impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No implementation for " + type.getName(), e);
        }
    }

    /** Drops the instances, so the next application starts with fresh ones. */
    public synchronized void reset() {
        instances.clear();
    }
}
