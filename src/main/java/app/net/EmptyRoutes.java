/*
 * Shared zero-length route array, so callers can return no routes without allocating a new one.
 */
package app.net;

import routing.Route;

public abstract class EmptyRoutes {
    public static final Route[] EMPTY_ROUTES = new Route[0];
}
