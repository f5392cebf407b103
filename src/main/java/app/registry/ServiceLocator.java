/*
 * Process-wide singleton that lazily caches the DefaultConfig instance in an AtomicReference; if
 * two threads race, compareAndSet keeps the first stored value and both threads read it.
 */
package app.registry;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();
    private final AtomicReference<DefaultConfig> cachedConfig = new AtomicReference();

    ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public DefaultConfig getConfig() {
        if (this.cachedConfig.get() == null) {
            this.cachedConfig.compareAndSet(null, DefaultConfig.getInstance());
        }

        return this.cachedConfig.get();
    }
}
