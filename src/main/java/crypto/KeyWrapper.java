/*
 * Wraps a content encryption key with a Cipher so key management algorithms can share one path.
 * wrapNewKey makes a random key of the length the content encryption scheme requires when the
 * caller gives none, then passes it to wrapKey. wrapKey picks a cipher provider from the provider
 * context and builds the cipher. It initialises the cipher in wrap mode with the given key and the
 * optional parameter spec, then returns the raw key together with its wrapped form. Subclasses fix
 * the algorithm names through the constructor and may set a parameter spec before any wrap.
 */
package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import org.jose4j.jca.ProviderContext;
import org.jose4j.jwa.AlgorithmInfo;
import org.jose4j.jwe.ContentEncryptionKeyDescriptor;
import org.jose4j.jwe.ContentEncryptionKeys;
import org.jose4j.jwe.KeyManagementAlgorithm;
import org.jose4j.jwx.Headers;
import org.jose4j.lang.ByteUtil;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for key management algorithms that wrap the content encryption key with a {@link Cipher}.
 */
public abstract class KeyWrapper extends AlgorithmInfo implements KeyManagementAlgorithm {

    /**
     * getClass is evaluated at runtime, so the logger is named after the concrete subclass.
     */
    protected final Logger logger = LoggerFactory
            .getLogger(this.getClass());

    /**
     * Selects which provider context supplies the cipher provider.
     */
    protected boolean useSecondaryKeyAlg = true;
    /**
     * Optional; while null, the cipher is initialised with the key alone.
     */
    private AlgorithmParameterSpec parameterSpec;

    public KeyWrapper(String algorithmIdentifier, String javaAlgorithm) {
        setAlgorithmIdentifier(algorithmIdentifier);
        setJavaAlgorithm(javaAlgorithm);
    }

    void initCipher(Cipher c, int mode, Key key) throws InvalidAlgorithmParameterException, InvalidKeyException {
        if (parameterSpec == null)
            c.init(mode, key);
        else
            c.init(mode, key, parameterSpec);
    }

    protected ContentEncryptionKeys wrapKey(
            Key kid,
            ContentEncryptionKeyDescriptor scheme,
            byte[] cek,
            ProviderContext algorithmMap)
            throws JoseException {
        // With useSecondaryKeyAlg true, its default, the provider name comes from the supplied-key
        // context; otherwise it comes from the general context.
        String secondaryKeyAlgString = (useSecondaryKeyAlg
                ? algorithmMap.getSuppliedKeyProviderContext()
                : algorithmMap.getGeneralProviderContext()).getCipherProvider();

        Cipher keyCipher = CipherFactory.create(getJavaAlgorithm(), secondaryKeyAlgString);

        try {
            initCipher(keyCipher, Cipher.WRAP_MODE, kid);

            String keyAlgString = scheme.getContentEncryptionKeyAlgorithm();
            // The raw key bytes become a SecretKeySpec tagged with the content encryption
            // algorithm, so wrap mode can accept them as a Key.
            Key secondaryKey = new SecretKeySpec(cek, keyAlgString);
            byte[] encodedKey = keyCipher.wrap(secondaryKey);

            // The caller gets the plain key for encrypting content and the wrapped bytes to send
            // with the message.
            return new ContentEncryptionKeys(cek, encodedKey);

        } catch (InvalidKeyException e) {
            // A rejected key maps to jose4j's InvalidKeyException, so callers can tell it apart
            // from other failures, which become a plain JoseException.
            throw new org.jose4j.lang.InvalidKeyException("Unable to encrypt (" + keyCipher.getAlgorithm() + ") the Content Encryption Key: " + e, e);

        } catch (IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            throw new JoseException("Unable to encrypt (" + keyCipher.getAlgorithm() + ") the Content Encryption Key: " + e, e);
        }
    }

    /**
     * Wraps the given Content Encryption Key, or a newly generated random one when it is {@code null}.
     */
    public ContentEncryptionKeys wrapNewKey(
            Key kid,
            ContentEncryptionKeyDescriptor scheme,
            Headers config,
            byte[] cek,
            ProviderContext algorithmMap)
            throws JoseException {

        // A key passed in by the caller is used as is, and its length is not checked against the
        // scheme here.
        if (cek == null)
            cek = ByteUtil.randomBytes(scheme.getContentEncryptionKeyByteLength());

        return wrapKey(kid, scheme, cek, algorithmMap);
    }

    /**
     * Takes effect only for wraps made after this call, and applies to every one of them on this
     * instance.
     */
    public void setParameterSpec(AlgorithmParameterSpec parameterSpec) {
        this.parameterSpec = parameterSpec;
    }
}
