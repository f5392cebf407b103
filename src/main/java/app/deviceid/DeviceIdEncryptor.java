/*
 * Derives a device identifier by encrypting an account name with an AES key built from the app's
 * own signing certificate. encrypt takes the first signature from the package info. createCipher
 * hashes that certificate's encoded public key with SHA-256 to get the key. encryptBase64 then
 * encrypts the UTF-8 name and encodes the result. Any failing step yields null instead of an
 * exception, so callers must handle a null result.
 */
package app.deviceid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

abstract class DeviceIdEncryptor {

    @Nullable static AccountDeviceId encrypt(Context context, String account) {

        Context appContext = context.getApplicationContext();
        Signature appSignatures = getSignature(appContext);
        // Each stage returns null on failure, and the chain stops at the first null.
        if (appSignatures == null) return null;

        Cipher cipher = createCipher(appSignatures);
        if (cipher == null) return null;

        String id = encryptBase64(cipher, account);
        if (id == null) return null;

        return new AccountDeviceId(account, id);
    }


    @Nullable private static String encryptBase64(Cipher cipher, String account) {

        try {
            byte[] data = cipher.doFinal(account.getBytes("UTF8"));
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP omits line breaks, so the id
            // is one line. Padding '=' is kept: for example, a 16-byte ciphertext becomes 24
            // characters ending in '=='.
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException e) {
            return null;
        }
    }

    @Nullable private static Cipher createCipher(Signature appSignatures) {

        Cipher cipher = null;
        InputStream is = null;

        try {

            // The signature bytes are parsed as an X.509 certificate to reach its public key.
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            is = new ByteArrayInputStream(appSignatures.toByteArray());
            Certificate certificate = (X509Certificate) cf.generateCertificate(is);
            PublicKey pubKey = certificate.getPublicKey(); byte[] encodedKey = pubKey.getEncoded();
            // SHA-256 of the encoded public key gives 32 bytes, so the AES key is 256 bits and is
            // identical for every build signed with that certificate.
            MessageDigest digester = MessageDigest.getInstance("SHA256"); byte[] keyBytes = digester.digest(encodedKey);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            cipher = Cipher.getInstance("AES"); cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        } catch (CertificateException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Any setup failure discards the cipher, and the method returns null.
            cipher = null;
        }
        finally {
            // The stream is closed whether or not parsing succeeded, and a failure to close is
            // ignored.
            if (is != null) try { is.close(); } catch (IOException e) { }
        }

        return cipher;
    }

    private static Signature getSignature(Context context) {

        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES fills in the signing certificates; only the first one is used.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) return signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached when the package is not found or lists no signatures.
        return null;
    }
}
