package messaging;

/**
 * Configuration handed to {@link MessagingInitializer} by the application component. Nothing in
 * the app reads a setting from it yet.
 */
public final class MessagingConfig {
}
