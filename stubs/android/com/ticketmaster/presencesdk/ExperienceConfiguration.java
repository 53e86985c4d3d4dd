/*
 * Stand-in for the ticket-account (Presence) SDK's experience configuration: holds the values the host app
 * passes through the Builder. Written from the callers; not the vendor's code.
 */
package com.ticketmaster.presencesdk;

public class ExperienceConfiguration {

    final String subDomain;
    final String appId;
    final String appName;
    final String appSource;
    final String apiKey;
    final String ssoSigningKey;
    final String apiVersion;

    private ExperienceConfiguration(Builder b) {
        subDomain = b.subDomain;
        appId = b.appId;
        appName = b.appName;
        appSource = b.appSource;
        apiKey = b.apiKey;
        ssoSigningKey = b.ssoSigningKey;
        apiVersion = b.apiVersion;
    }

    public static class Builder {
        private final String subDomain;
        private final String appId;
        private final String appName;
        private final String appSource;
        private String apiKey;
        private String ssoSigningKey;
        private String apiVersion;

        public Builder(String subDomain, String appId, String appName, String appSource) {
            this.subDomain = subDomain;
            this.appId = appId;
            this.appName = appName;
            this.appSource = appSource;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setSsoSigningKey(String ssoSigningKey) {
            this.ssoSigningKey = ssoSigningKey;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public ExperienceConfiguration build() {
            return new ExperienceConfiguration(this);
        }
    }
}
