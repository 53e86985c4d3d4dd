/*
 * Stand-in for the ticket-account (Presence) SDK's experience configuration: holds the API key the host app
 * passes through the Builder. Written from the callers; not the vendor's code.
 */
package com.ticketmaster.presencesdk;

public class ExperienceConfiguration {

    final String apiKey;

    private ExperienceConfiguration(Builder b) {
        apiKey = b.apiKey;
    }

    /** Only the API key is used; the other values are taken and not kept. */
    public static class Builder {
        private String apiKey;

        public Builder(String subDomain, String appId, String appName, String appSource) {
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setSsoSigningKey(String ssoSigningKey) {
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            return this;
        }

        public ExperienceConfiguration build() {
            return new ExperienceConfiguration(this);
        }
    }
}
