/*
 * Holds the signed-in user from the login reply. It keeps internal and external ids, a HashCode
 * read from the bar_code key, the Tigase user id and the linked Account list. printAccounts and
 * toString turn the user into log text. The nested UserType enum pairs each kind of user with a
 * name and a numeric code string.
 */
package com.melrarex.lavasdk.model.auth.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class User {

    @SerializedName("internalId")
    @Expose
    private String internalId;

    @SerializedName("externalId")
    @Expose
    private String externalId;

    @SerializedName("bar_code")
    @Expose
    private HashCode hashCode;

    @SerializedName("tigaseUserId")
    @Expose
    private String tigaseUserId;

    /**
     * Starts as an empty list, but setAccounts can replace it with null, so readers such as
     * printAccounts and toString check for null.
     */
    @SerializedName("accounts")
    @Expose
    private List<Account> accounts = new ArrayList<>();

    public List<Account> getAccounts() {
        return accounts;
    }

    public String getExternalId() {
        return externalId;
    }

    public HashCode getHashCode() {
        return hashCode;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getTigaseUserId() {
        return tigaseUserId;
    }

    /**
     * Returns accounts null for a null or empty list. Otherwise it wraps each Account between
     * _account_start_ and _account_end_ and writes null for a null entry. For accounts A and B the
     * result is _account_start_A_account_end__account_start_B_account_end_.
     */
    public String printAccounts() {
        if (accounts == null || accounts.size() < 1)
            return "accounts null";
        else {
            String details = "";
            for (Account ac : accounts)
                details += "_account_start_" + (ac == null ? "null" : ac.toString()) + "_account_end_";

            return details;
        }
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setHashCode(HashCode hashCode) {
        this.hashCode = hashCode;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setTigaseUserId(String tigaseUserId) {
        this.tigaseUserId = tigaseUserId;
    }

    @Override
    public String toString() {
        return "User{" + "internalId='" + internalId + '\'' + ", externalId='" + externalId + '\'' + ", tigaseUserId='" + tigaseUserId + '\''
                + ", accounts=" + (accounts == null ? null : accounts) + '}';
    }

    public enum UserType {
        /**
         * Each constant carries a name, returned by getId and toString, and a numeric code kept as
         * a String: 1, -1, -2 and 2 in declaration order.
         */
        Regular("regular", "1"), Anonymous("anonymous", "-1"), Unknown("unknown", "-2"), Executive("executive", "2");

        String id;
        String numeridId;

        UserType(String id, String uid) {
            this.id = id;
            numeridId = uid;
        }

        /**
         * Returns the fixed key user_type, the same for every constant, since it is static.
         */
        public static String getSelfName() {
            return "user_type";
        }

        public String getId() {
            return id;
        }

        public String getNumericId() {
            return numeridId;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
