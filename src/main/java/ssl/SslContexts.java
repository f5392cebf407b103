package ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * SSL contexts for the app's own TLS connections (the MQTT broker).
 */
public final class SslContexts {

    private SslContexts() {
    }

    /**
     * A TLS context that trusts the certificate authorities the system trusts.
     */
    public static SSLContext create() throws GeneralSecurityException {
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
        return sslContext;
    }
}
