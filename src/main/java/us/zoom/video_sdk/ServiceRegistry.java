package us.zoom.video_sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry class for storing and retrieving services associated with specific classes.
 * This class allows for registering and retrieving instances of different services,
 * indexed by their respective class types.
 */
public class ServiceRegistry {
    /**
     * The instance of the ServiceRegistry.
     */
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    /**
     * Returns the instance of the `ServiceRegistry` class.
     *
     * @return the instance of the `ServiceRegistry` class.
     */
    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Map of registered services.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Unregisters a service associated with the given class.
     *
     * @param type The class of the service to unregister.
     */
    public void unregister(Class<?> type) {
        // Removing a class that was never registered does nothing.
        services.remove(type);
    }

    /**
     * Registers a service instance associated with the given class.
     *
     * @param type The class to associate with the service.
     * @param service The service instance to register.
     */
    public <T> void register(Class<T> type, T service) {
        // Replaces any earlier service for the same key. The key is the exact class, so a lookup
        // by a supertype or interface finds it only if it was registered under that type. A null
        // service is stored but read back as absent.
        services.put(type, service);
    }

    /**
     * Retrieves the service instance associated with the given class.
     *
     * @param type The class to retrieve the service for.
     * @return The service instance associated with the specified class,
     * or null if no service is registered or the stored one is not of that class.
     */
    public <T> T get(Class<T> type) {
        // There is no locking, so callers on several threads must synchronize themselves.
        Object service = services.get(type);
        if (service == null) {
            return null;
        }

        // A mismatched entry can only come from raw or unchecked calls. It is removed here, so
        // later gets also return null.
        if (!type.isInstance(service)) {
            services.remove(type);
            return null;
        }

        return type.cast(service);
    }
}
