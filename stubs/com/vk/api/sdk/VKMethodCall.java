// Stand-in for the VK SDK's com.vk.api.sdk.VKMethodCall (the VK SDK is not served by any registry
// here): a VK API method, its version and its arguments.
package com.vk.api.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VKMethodCall {

    private final String method;
    private final String version;
    private final Map<String, String> args;

    private VKMethodCall(Builder builder) {
        method = builder.method;
        version = builder.version;
        args = new LinkedHashMap<>(builder.args);
    }

    public static class Builder {
        private String method = "";
        private String version = "";
        private final Map<String, String> args = new LinkedHashMap<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder args(String key, String value) {
            args.put(key, value);
            return this;
        }

        public VKMethodCall build() {
            return new VKMethodCall(this);
        }
    }
}
