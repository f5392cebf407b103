/*
 * Unchecked exception that carries only a message string.
 */
package auth.login;

public final class AuthException extends RuntimeException {

    public AuthException(String message) {
        super(message);
    }

}
