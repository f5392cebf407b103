/*
 * Immutable value pairing a messaging token string with its type. The constructor throws
 * NullPointerException when either is null. Equality, hashing and the text form all go through the
 * two getters, so two instances with equal token and type are interchangeable as map keys or set
 * members.
 */
package app.push;

import ru.vellanix.apps.khl.model.TokenType;

public final class MessagingToken {
    private final String token;
    private final TokenType type;

    public MessagingToken(String token, TokenType type) {
        String str0 = "token";
        if (token == null) {
            throw new NullPointerException(str0 + " is marked non-null but is null");
        }
        String str1 = "type";
        if (type == null) {
            throw new NullPointerException(str1 + " is marked non-null but is null");
        }
        this.token = token;
        this.type = type;
    }

    public String getToken() {
        return this.token;
    }

    public TokenType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MessagingToken)) {
            return false;
        }
        MessagingToken messagingToken = (MessagingToken) o;
        String token = getToken();
        String token2 = messagingToken.getToken();

        if (token != null ? !token.equals(token2) : token2 != null) {
            return false;
        }
        TokenType type = getType();
        TokenType type2 = messagingToken.getType();
        return type != null ? type.equals(type2) : type2 == null;
    }

    @Override
    public int hashCode() {
        String token = getToken();
        int i = 43;
        int hashCode = token == null ? 43 : token.hashCode();
        TokenType type = getType();
        // Folds the token first and then the type: (token hash + 59) * 59 + type hash, so swapping
        // which value sits in which field changes the result.
        int i2 = ((hashCode + 59) * 59);
        if (type != null) {
            i = type.hashCode();
        }
        return i2 + i;
    }

    @Override
    public String toString() {
        return "MessagingToken(token=" + getToken() + ", type=" + getType() + ")";
    }
}
