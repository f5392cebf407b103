// Stand-in for the old VK SDK's com.vk.sdk.VKAccessToken (the VK SDK is not served by any registry
// here). No VK session can exist here (sign-in always ends cancelled), so there is no current token.
package com.vk.sdk;

import java.util.Arrays;
import java.util.Collection;

public final class VKAccessToken {

    private final Collection<String> scopes;

    private VKAccessToken(Collection<String> scopes) {
        this.scopes = scopes;
    }

    public static VKAccessToken currentToken() {
        // Always null here; the VK SDK returns the saved token if there is one.
        return null;
    }

    public boolean hasScope(String... scope) {
        return scopes.containsAll(Arrays.asList(scope));
    }
}
