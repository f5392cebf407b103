/*
 * Shared singleton config whose scheduler getter returns null and whose applyDefaults hands the
 * given action back unchanged.
 */
package app.registry;

import rx.functions.Action0;

import rx.Scheduler;

public class DefaultConfig {
    private static final DefaultConfig instance = new DefaultConfig();

    public static DefaultConfig getInstance() {
        return instance;
    }


    public Scheduler getSession() {
        return null;
    }

    public Action0 applyDefaults(Action0 config) {
        return config;
    }
}
