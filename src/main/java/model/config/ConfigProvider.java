package model.config;

import settings.AppConfig;

import core.Identifiable;

/**
 * Interface for config provider.
 */
public interface ConfigProvider extends Identifiable {

    /**
     * Pairs an Identifiable identity with the AppConfig it supplies.
     */
    AppConfig getConfig();
}
