/*
 * Combines two X509 trust managers so that a certificate chain the first one rejects is checked
 * again by the platform one. Both check methods try the primary manager first. Only when it throws
 * CertificateException do they repeat the same check on the platform manager, whose own exception
 * then reaches the caller. Accepted issuers are the union of both lists, with the platform entries
 * first.
 */
package ru.vellanix.apps.khl.network;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import ru.vellanix.apps.khl.utils.ArraysCompat;

final class ExtendedX509TrustManager implements X509TrustManager {
    private final X509TrustManager mTrustManager;
    private final X509TrustManager mPlatformTrustManager;

    public ExtendedX509TrustManager(X509TrustManager trustManager, X509TrustManager platformTrustManager) {
        mTrustManager = trustManager;
        mPlatformTrustManager = platformTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            mTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // Any exception type other than CertificateException from the primary manager
            // propagates without this fallback.
            mPlatformTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            mTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            mPlatformTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] issuers0 = mTrustManager.getAcceptedIssuers();
        X509Certificate[] issuers1 = mPlatformTrustManager.getAcceptedIssuers();

        // When either list is empty, the other array is returned as is, without a copy.
        if (issuers1.length == 0) {
            return issuers0;
        } else if (issuers0.length == 0) {
            return issuers1;
        }

        // that's to avoid duplicates
        X509Certificate[] result = new X509Certificate[issuers1.length + issuers0.length];
        // Platform issuers fill the front of the array, and primary issuers are appended only when
        // not already in the platform array. With 3 platform issuers and 2 primary ones sharing
        // one certificate, size ends at 4 of 5 slots, so the array is trimmed to 4.
        System.arraycopy(issuers1, 0, result, 0, issuers1.length);

        int size = issuers1.length;
        for (X509Certificate c : issuers0) {
            if (!ArraysCompat.contains(issuers1, c)) {
                result[size++] = c;
            }
        }

        if (size == result.length) {
            return result;
        }

        X509Certificate[] result0 = new X509Certificate[size];
        System.arraycopy(result, 0, result0, 0, size);
        return result0;
    }
}
