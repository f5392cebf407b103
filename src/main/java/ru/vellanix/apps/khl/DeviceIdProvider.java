/*
 * Builds a per-user identifier by AES-encrypting the first Google account name on the device with
 * a key derived from the app's signing certificate, then Base64-encoding the result. getDeviceId
 * drives the chain: account lookup, signature lookup, certificate parsing into a cipher, and
 * encryption. It returns null as soon as any step yields nothing or fails. Every helper is static
 * and keeps no state, so each call repeats the lookups and builds a fresh cipher.
 */
package ru.vellanix.apps.khl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceIdProvider {

    /**
     * Returns the name of the first com.google account in the order AccountManager gives them, or
     * null when there is no such account.
     */
    private static String getUnEncryptedAccountName(Context context) {
        final AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        final Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return null;
    }

    /**
     * Returns null when there is no Google account, no package signature, the cipher cannot be
     * built, or encryption fails.
     */
    @Nullable
    public static String getDeviceId(Context context) {
        // get users google account unencrypted
        final String unEncryptedAccountName = getUnEncryptedAccountName(context.getApplicationContext());
        if (unEncryptedAccountName != null) {
            // get a signature
            final Signature signature = getSignature(context.getApplicationContext());
            if (signature == null)
                return null;
            // create a cipher
            final Cipher cipher = getCipher(signature);
            if (cipher != null) {
                return encryptString(cipher, unEncryptedAccountName);
            }
        }
        return null;
    }


    @Nullable
    private static String encryptString(Cipher cipher, String data) {
        byte[] toBeEncrypted;
        final byte[] encrypted;
        try {
            toBeEncrypted = data.getBytes("UTF8");
            // All of the UTF-8 bytes go through one doFinal call, and any of the three caught
            // failures becomes a null result instead of an exception.
            encrypted = cipher.doFinal(toBeEncrypted);
            // Only URL_SAFE is set, so '-' and '_' replace '+' and '/', while '=' padding and
            // Android's default line breaks stay in the string.
            return Base64.encodeToString(encrypted, Base64.URL_SAFE);
        } catch (UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException e) {
            return null;
        }
    }

    @Nullable
    private static Cipher getCipher(Signature signature) {
        final SecretKeySpec key;
        InputStream is = null;
        try {
            final CertificateFactory factory = CertificateFactory.getInstance("X509");
            is = new ByteArrayInputStream(signature.toByteArray());
            final X509Certificate c = (X509Certificate) factory.generateCertificate(is);
            final MessageDigest md = MessageDigest.getInstance("SHA256");
            // Only the encoded public key is hashed, not the whole certificate, so the key depends
            // on the signing key pair; SHA-256 gives 32 bytes, which makes this an AES-256 key.
            final byte[] publicKey = md.digest(c.getPublicKey().getEncoded());
            key = new SecretKeySpec(publicKey, "AES");

            // AES cipher keyed by the hash of the signing certificate's public key
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (CertificateException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Any certificate, algorithm, padding or key failure ends up as a null device id in
            // getDeviceId.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Nullable
    private static Signature getSignature(Context context) {
        final String packageName = context.getPackageName();
        try {
            // GET_SIGNATURES fills PackageInfo.signatures, and only the first entry is used; an
            // unknown package name or an empty array yields null.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            final Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                return signatures[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

}
