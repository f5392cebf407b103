package app.cast.session;

import app.cast.session.c_2;
import app.cast.session.s_2;
import t8.b_2;
import t8.g0_2;

/**
 * Holds cast options, session store and scheduler for precaching, with its own tagged logger.
 */
public class PrecacheManager {

    private final b_2 logger = new b_2("PrecacheManager");
    private final c_2 castOptions;
    private final s_2 sessionStore;
    private final g0_2 scheduler;

    public PrecacheManager(c_2 castOptions, s_2 sessionStore, g0_2 scheduler) {
        this.castOptions = castOptions;
        this.sessionStore = sessionStore;
        this.scheduler = scheduler;
    }
}
