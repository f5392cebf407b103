package routing;

/**
 * One route a RouteResolver picks for an object; it declares no members of its own.
 */
public interface Route {
}
