/*
 * Abstract holder whose createChannels method has an empty body.
 */
package app.push;

public abstract class NotificationChannels {
    public static void createChannels() {
    }
}
