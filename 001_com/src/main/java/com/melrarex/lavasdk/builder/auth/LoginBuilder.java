/*
 * Login request builder that inherits all fields and build from GenericLoginRegisterBuilder
 * unchanged.
 */
package com.melrarex.lavasdk.builder.auth;

public class LoginBuilder extends GenericLoginRegisterBuilder {
    public static LoginBuilder getNewInstance() {
        return new LoginBuilder();
    }
}
