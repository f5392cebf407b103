/*
 * Base for resolvers that test an object with matches and map it to a route array.
 */
package app.net;

import routing.Route;

public abstract class RouteResolver {
    public abstract boolean matches(Object obj);

    public abstract Route[] resolve(Object obj);
}
