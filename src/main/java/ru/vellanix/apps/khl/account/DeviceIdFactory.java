/*
 * Derives an identifier from an account name by encrypting it with an AES key built from the app's
 * own signing certificate, then Base64-encoding the ciphertext. createDeviceId runs signature
 * lookup, cipher setup and encryption in that order. Each step returns null on failure instead of
 * throwing, and the first null ends the chain, so callers must handle a null DeviceId.
 */
package ru.vellanix.apps.khl.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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

final class DeviceIdFactory {

    static DeviceId createDeviceId(Context context, String account) {
        final Signature signature = getSignature(context.getApplicationContext());
        if (signature == null) {
            return null;
        }
        final Cipher cipher = getCipher(signature);
        if (cipher == null) {
            return null;
        }
        final String id = encryptString(cipher, account);
        if (id == null) {
            return null;
        }
        return new DeviceId(account, id);
    }

    private static String encryptString(Cipher cipher, String str) {
        final byte[] data;
        try {
            // The UTF-8 bytes of the account name are encrypted in one doFinal call; a null
            // account throws NullPointerException here because it is not caught.
            data = cipher.doFinal(str.getBytes("UTF8"));
        } catch (@SuppressWarnings("unused") UnsupportedEncodingException
                | IllegalBlockSizeException
                | BadPaddingException e) {
            return null;
        }
        // URL_SAFE replaces '+' and '/' with '-' and '_', and NO_WRAP keeps the output on one
        // line, so the id has no line breaks of its own.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static Cipher getCipher(Signature signature) {
        InputStream is = null;
        try {
            // The signature bytes are parsed as an X.509 certificate so that its public key can be
            // extracted.
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            is = new ByteArrayInputStream(signature.toByteArray());
            final X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(is);
            // SHA-256 of the encoded public key yields 32 bytes, so the SecretKeySpec is a 256-bit
            // AES key.
            final byte[] hash = MessageDigest.getInstance("SHA256").digest(certificate.getPublicKey().getEncoded());
            final SecretKeySpec key = new SecretKeySpec(hash, "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            // The cipher is returned already initialised for encryption; an unknown algorithm or a
            // rejected key makes the method return null.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            
            return cipher;
        } catch (@SuppressWarnings("unused") CertificateException
                | NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (@SuppressWarnings("unused") IOException e) {
                }
            }
        }
    }

    private static Signature getSignature(Context context) {
        final String packageName = context.getPackageName();
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            final Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                return signatures[0];
            }
        } catch (@SuppressWarnings("unused") PackageManager.NameNotFoundException e) {
        }
        // A missing package or an empty signature list both end in null, which stops
        // createDeviceId.
        return null;
    }
}
