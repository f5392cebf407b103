// Stand-in for the VK SDK's com.vk.api.sdk.auth.VKAccessToken (the VK SDK is not served by any
// registry here). It is saved to and restored from a VKKeyValueStorage under the SDK's keys.
package com.vk.api.sdk.auth;

import com.vk.api.sdk.VKKeyValueStorage;

/**
 * Keeps a token, an optional email, a creation time in milliseconds and a lifetime in seconds;
 * save writes them to a VKKeyValueStorage, and Companion.restore reads them back, giving null when
 * no token is stored and 0 for a missing or unreadable number.
 */
public final class VKAccessToken {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String EMAIL = "email";
    private static final String CREATED = "created";
    private static final String EXPIRES_IN = "expires_in";

    public static final Companion Companion = new Companion();

    private final String accessToken;
    private final String email;
    private final long created;
    private final long expiresIn;

    private VKAccessToken(String accessToken, String email, long created, long expiresIn) {
        this.accessToken = accessToken;
        this.email = email;
        this.created = created;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    /** A token without an expiry (offline access) stays valid. */
    public boolean isValid() {
        return expiresIn <= 0 || created + expiresIn * 1000L > System.currentTimeMillis();
    }

    public void save(VKKeyValueStorage storage) {
        storage.put(ACCESS_TOKEN, accessToken);
        if (email != null) {
            storage.put(EMAIL, email);
        } else {
            storage.remove(EMAIL);
        }
        storage.put(CREATED, String.valueOf(created));
        storage.put(EXPIRES_IN, String.valueOf(expiresIn));
    }

    public static final class Companion {
        private Companion() {
        }

        public VKAccessToken restore(VKKeyValueStorage storage) {
            String accessToken = storage.get(ACCESS_TOKEN);
            if (accessToken == null) {
                return null;
            }
            return new VKAccessToken(accessToken, storage.get(EMAIL),
                    parseLong(storage.get(CREATED)), parseLong(storage.get(EXPIRES_IN)));
        }

        public void remove(VKKeyValueStorage storage) {
            storage.remove(ACCESS_TOKEN);
            storage.remove(EMAIL);
            storage.remove(CREATED);
            storage.remove(EXPIRES_IN);
        }

        private static long parseLong(String value) {
            try {
                return value == null ? 0 : Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
