/*
 * Static helpers that compute MD5 of a string, as lowercase hex text or raw bytes, and parse
 * certificates from string form with a CertificateFactory. The hash methods log and return null
 * when the MD5 algorithm is unavailable.
 */
package ru.vellanix.apps.khl.utils.crypto;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import ru.vellanix.apps.khl.utils.Utils;

public final class Crypto {

	private static final String TAG = Utils.tag(Crypto.class);

	private Crypto() {
		// Throwing here blocks instantiation even through reflection.
		throw new AssertionError();
	}

	private static final String MD5 = "MD5";

	public static String getMd5Hash(@NonNull String source) {
		try {
			final MessageDigest md = MessageDigest.getInstance(MD5);
			// getBytes encodes with the platform default charset, so the digest covers those
			// bytes.
			md.update(source.getBytes());
			final byte[] bytes = md.digest();
			final StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff reads the byte as unsigned 0 to 255, so -1 gives ff; single
				// digits are left-padded, so 0x0a becomes 0a, giving 32 characters for the 16-byte
				// digest.
				String s = Integer.toHexString(0xff & b);
				while (s.length() < 2) {
					s = '0' + s;
				}
				sb.append(s);
			}
			return sb.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return null;
	}

	public static byte[] getMd5Digest(@NonNull String source) {
		byte[] digest = null;
		try {
			final MessageDigest md = MessageDigest.getInstance(MD5);
			md.update(source.getBytes());
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return digest;
	}

	public static Certificate parseX509Certificate(@NonNull String certificate)
            throws CertificateException {
        // A new X.509 factory is created per call, and the string's bytes are fed to it as a
        // stream, so a text form such as PEM can be parsed.
        return Crypto.parseCertificate(CertificateFactory.getInstance("X.509"), certificate);
    }

    public static Certificate parseCertificate(@NonNull CertificateFactory certificateFactory,
											   @NonNull String certificate)
            throws CertificateException {
        return certificateFactory.generateCertificate(new ByteArrayInputStream(certificate.getBytes()));
    }

}
