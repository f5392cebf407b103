package mastercard;

/**
 * Posted on the event bus once the favourite team has been saved for the Priceless League.
 */
public final class TeamSavedEvent {
}
