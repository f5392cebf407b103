/*
 * Performs AES-GCM encryption with a JCE transformation and a tag length fixed at construction.
 * createCipher builds a cipher and initialises it with a GCM parameter spec. encrypt uses that
 * cipher, feeds it the additional authenticated data and the plaintext, and splits the output into
 * ciphertext and tag. checkAvailable runs one trial encryption to learn whether the transformation
 * works on this runtime. JCE exceptions are rethrown as JoseException with the original kept as
 * the cause.
 */
package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;

import org.jose4j.jwe.CipherStrengthSupport;
import org.jose4j.keys.AesKey;
import org.jose4j.lang.ByteUtil;
import org.jose4j.lang.ExceptionHelp;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;

public class AesGcmCipher {
    private String transformation;
    /**
     * Tag length in bytes; it is converted to bits for GCMParameterSpec and used as a byte count
     * when splitting the cipher output.
     */
    private int tagLength;

    /**
     * @param transformation A JCE transformation
     * @param tagLength      the tag size
     */
    public AesGcmCipher(String transformation, int tagLength) {
        this.transformation = transformation;
        this.tagLength = tagLength;
    }

    private void applyAad(Cipher cipher, byte[] aad) {
        // AAD must be passed after init and before doFinal; null or empty AAD is skipped.
        if (aad != null && aad.length > 0)
            cipher.updateAAD(aad);
    }

    public EncryptionResult encrypt(Key key, byte[] iv, byte[] pt, byte[] aad, String provider) throws JoseException {
        Cipher cipher = createCipher(key, iv, Cipher.ENCRYPT_MODE, provider);
        applyAad(cipher, aad);

        byte[] rawEncryptedResult;
        try {
            rawEncryptedResult = cipher.doFinal(pt);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new JoseException(e.toString(), e);
        }

        EncryptionResult result = new EncryptionResult();
        // GCM appends the tag to the ciphertext, so the last tagLength bytes are the tag: 9 bytes
        // of plaintext with a 16-byte tag give 25 output bytes, split 9 + 16.
        int ciphertextLength = rawEncryptedResult.length - (tagLength);
        result.ciphertext = ByteUtil.subArray(rawEncryptedResult, 0, ciphertextLength);
        result.tag = ByteUtil.subArray(rawEncryptedResult, ciphertextLength, tagLength);

        return result;
    }

    public Cipher createCipher(Key key, byte[] iv, int mode, String provider) throws JoseException {
        Cipher cipher = CipherFactory.create(transformation, provider);
        try {
            // Decrypting needs the same key, IV and tag length, here converted from bytes to bits.
            cipher.init(mode, key, new GCMParameterSpec(ByteUtil.bitLength(tagLength), iv));
        } catch (InvalidKeyException e) {
            throw new JoseException("Invalid key for " + transformation, e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new JoseException(e.toString(), e);
        }
        return cipher;
    }

    /**
     * @param keyLength the length of the key to use in tests
     * @param ivLength  the length of the IV to use in tests
     * @param provider  the name reported in the log when unavailable
     */
    public boolean checkAvailable(Logger logger, int keyLength, int ivLength, String provider) {
        // The key size is first checked as permitted for the transformation. A fixed short
        // plaintext and AAD are then encrypted, and any Throwable is logged at debug level and
        // reported as unavailable.
        if (CipherStrengthSupport.isAvailable(transformation, keyLength)) {
            byte[] rawPlaintext = {'p', 'l', 'a', 'i', 'n', 't', 'e', 'x', 't'};
            byte[] aad = {'a', 'a', 'd'};
            byte[] rawkey = new byte[keyLength];
            byte[] iv = new byte[ivLength];
            try {
                encrypt(new AesKey(rawkey), iv, rawPlaintext, aad, null);
                return true;
            } catch (Throwable t) {
                logger.debug("{} is not available ({}).", provider, ExceptionHelp.toStringWithCauses(t));
            }
        }
        return false;
    }

    /**
     * Holds the two halves of a GCM encryption output.
     */
    public static class EncryptionResult {
        private byte[] ciphertext;
        private byte[] tag;
    }
}
