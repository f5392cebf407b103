/*
 * Wraps Cipher.getInstance so that JCA lookup failures reach callers as JoseException.
 */
package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.jose4j.lang.JoseException;

/**
 * Gets a {@link Cipher} for a transformation, from the named provider when one is given.
 */
final class CipherFactory {

    static Cipher create(String transformation, String provider) throws JoseException {
        try {
            // With a null provider, the JCA picks the first installed provider that supports the
            // transformation; a named provider must be registered.
            return provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new JoseException(e.toString(), e);
        } catch (NoSuchProviderException e) {
            // Only an unknown provider name lands here; an algorithm or padding the named provider
            // lacks goes to the branch above.
            throw new JoseException("Unable to get a Cipher of " + transformation + " from provider " + provider, e);
        }
    }
}
