// Stand-in for AppMetrica's com.yandex.metrica.YandexMetricaConfig (the AppMetrica SDK is not served
// by any registry here). It only holds the settings the app passes.
package com.yandex.metrica;

/**
 * Keeps the API key and whatever settings were set on the builder, with unset ones left null; this
 * stub gives no way to read them back.
 */
public final class YandexMetricaConfig {

    private final String apiKey;
    private final Integer sessionTimeout;
    private final Boolean crashReporting;
    private final Boolean sessionsAutoTracking;

    private YandexMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
        sessionTimeout = builder.sessionTimeout;
        crashReporting = builder.crashReporting;
        sessionsAutoTracking = builder.sessionsAutoTracking;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;
        private Integer sessionTimeout;
        private Boolean crashReporting;
        private Boolean sessionsAutoTracking;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withSessionTimeout(int sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public Builder withCrashReporting(boolean enabled) {
            this.crashReporting = enabled;
            return this;
        }

        public Builder withSessionsAutoTrackingEnabled(boolean enabled) {
            this.sessionsAutoTracking = enabled;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
