package app.registry;

import cn.a_2;

import ym.i_2;

/**
 * Default with no session, which returns the configuration unchanged.
 */
public class DefaultConfig {
    private static final DefaultConfig instance = new DefaultConfig();

    public static DefaultConfig getInstance() {
        return instance;
    }


    public i_2 getSession() {
        // Always null; callers must handle the absence of a session.
        return null;
    }

    public a_2 applyDefaults(a_2 config) {
        return config;
    }
}
