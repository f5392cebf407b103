package events;

/**
 * Posted on the event bus after the user logs out.
 */
public final class LogoutEvent {
}
