/*
 * Stand-in for the ticket-account (Presence) SDK's member details: what the SDK knows of the signed-in user,
 * handed to onMemberUpdated. Written from the callers.
 */
package com.ticketmaster.presencesdk.login;

public class UserInfoManager {

    public static class MemberInfo {

        /** A member's country: the team account names it (mName), the seller's account gives its code (mStandard). */
        public static class Country {
            public final String mName;
            public final String mStandard;

            public Country(String name, String standard) {
                mName = name;
                mStandard = standard;
            }
        }

        private final String email;
        private final String firstName;
        private final String lastName;
        private final String memberId;
        private final String postCode;
        private final String preferredLanguage;
        private final Country country;
        private final String hmacId;
        private final boolean doNotSell;

        public MemberInfo(String email, String firstName, String lastName, String memberId, String postCode,
                          String preferredLanguage, Country country, String hmacId, boolean doNotSell) {
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.memberId = memberId;
            this.postCode = postCode;
            this.preferredLanguage = preferredLanguage;
            this.country = country;
            this.hmacId = hmacId;
            this.doNotSell = doNotSell;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getPreferredLanguage() {
            return preferredLanguage;
        }

        public Country getArchticsCountry() {
            return country;
        }

        public Country getHostCountry() {
            return country;
        }

        public String getHmacId() {
            return hmacId;
        }

        public boolean doNotSellFlag() {
            return doNotSell;
        }
    }
}
