package ru.evtatia.sdk.kassa.payments.model;

/**
 * Server endpoints of the checkout. DEFAULT is used until a loaded config replaces it; its host is
 * the one setting (system property ru.evtatia.sdk.host) that runs point at a server of their own.
 */
public final class Config {
    /**
     * Read once at class load; later changes to the property are seen only by current().
     */
    public static final String DEFAULT_HOST = System.getProperty("ru.evtatia.sdk.host", "https://sdk.evtatia.example");

    /**
     * Built from DEFAULT_HOST at load, so it keeps that host even if the property changes.
     */
    public static final Config DEFAULT = forHost(DEFAULT_HOST);

    /** DEFAULT for the host the setting names now (it may point at another server since). */
    public static Config current() {
        // Falls back to DEFAULT_HOST, the value read at class load, when the property is cleared.
        return forHost(System.getProperty("ru.evtatia.sdk.host", DEFAULT_HOST));
    }

    private static Config forHost(String host) {
        return new Config(host + "/api/frontend/v3", host + "/api/wallet-auth/v1", host + "/api/wallet-auth/v1");
    }

    private final String evtaTiaApiEndpoint;
    private final String evtaTiaAuthApiEndpoint;
    private final String evtaTiaPaymentAuthorizationApiEndpoint;

    public Config(String evtaTiaApiEndpoint,
                  String evtaTiaAuthApiEndpoint,
                  String evtaTiaPaymentAuthorizationApiEndpoint) {
        this.evtaTiaApiEndpoint = evtaTiaApiEndpoint;
        this.evtaTiaAuthApiEndpoint = evtaTiaAuthApiEndpoint;
        this.evtaTiaPaymentAuthorizationApiEndpoint = evtaTiaPaymentAuthorizationApiEndpoint;
    }

    public String getEvtaTiaApiEndpoint() {
        return evtaTiaApiEndpoint;
    }

    public String getEvtaTiaAuthApiEndpoint() {
        return evtaTiaAuthApiEndpoint;
    }

    public String getEvtaTiaPaymentAuthorizationApiEndpoint() {
        return evtaTiaPaymentAuthorizationApiEndpoint;
    }
}
