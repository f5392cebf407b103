package ru.evtatia.sdk.kassa.payments.config;

import ru.evtatia.sdk.kassa.payments.model.Config;

import uc.d_2;

/**
 * Source of the payment configuration.
 */
public interface ConfigSource {

    /**
     * Returns the configuration currently held, without loading.
     */
    Config getConfig();

    /**
     * Loads the configuration; the returned Object carries the outcome of the load.
     */
    Object loadConfig(d_2 route);
}
