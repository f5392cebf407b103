/*
 * Derives a device id from an account name by encrypting it with a key taken from the app's
 * signing certificate. The first package signature is parsed as an X.509 certificate, its public
 * key is hashed with SHA-256 to form an AES key, and the account's UTF-8 bytes are encrypted and
 * Base64-encoded. Every stage reports failure as null, and createDeviceId turns any such null into
 * a null result, so callers never see these exceptions.
 */
package ru.vellanix.apps.khl.providers.deviceid.google;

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
	/**
	 * The returned DeviceId keeps the plain account next to the encoded id, so callers can compare
	 * accounts later.
	 */
	static DeviceId createDeviceId(Context context, String account) {
		Signature signature = getSignature(context.getApplicationContext());
		if (signature == null) {
			return null;
		}
		Cipher cipher = getCipher(signature);
		if (cipher == null) {
			return null;
		}
		String id = encryptString(cipher, account);
		if (id == null) {
			return null;
		}
		return new DeviceId(account, id);
	}
	
	private static String encryptString(Cipher cipher, String string) {
		try {
			byte[] bytesString = string.getBytes("UTF8");
			byte[] bytesEncrypted = cipher.doFinal(bytesString);
			// URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP drops line breaks, so
			// the id is a single line.
			return Base64.encodeToString(bytesEncrypted, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (IllegalBlockSizeException e) {
			return null;
		} catch (BadPaddingException e) {
			return null;
		}
	}
	
	private static Cipher getCipher(Signature signature) {
		InputStream certificateInputStream = null;
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
			certificateInputStream = new ByteArrayInputStream(signature.toByteArray());
			
			final X509Certificate certificate =
				(X509Certificate) certificateFactory.generateCertificate(certificateInputStream);
			
			MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
			// SHA-256 always yields 32 bytes, so SecretKeySpec gets a 256-bit AES key whatever the
			// length of the encoded public key.
			byte[] publicKey = messageDigest.digest(certificate.getPublicKey().getEncoded());
			SecretKeySpec secretKeySpec = new SecretKeySpec(publicKey, "AES");
			
			final Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			
			return cipher;
		}
		catch (CertificateException e) {
			return null;
		}
		catch (NoSuchAlgorithmException e) {
			return null;
		}
		catch (NoSuchPaddingException e) {
			return null;
		}
		catch (InvalidKeyException e) {
			return null;
		}
		finally {
			// The stream is closed after success and after each caught failure; a close error is
			// ignored because the return value is already decided.
			if (certificateInputStream != null) {
				try {
					certificateInputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
	
	private static Signature getSignature(Context context) {
		String packageName = context.getPackageName();
		try {
			PackageManager packageManager = context.getPackageManager();
			// GET_SIGNATURES fills packageInfo.signatures; only the first entry is used, and an
			// empty array or an unknown package gives null.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			if (signatures.length > 0) {
				return signatures[0];
			} else {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
