package navigation;

/**
 * Carries no data; posted on EventBus once a Mastercard sign-up is confirmed.
 */
public class MastercardSignUpSucceeded {
}
