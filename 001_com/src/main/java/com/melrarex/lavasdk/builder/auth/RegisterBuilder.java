/*
 * Registration request builder, identical in body to LoginBuilder; everything comes from
 * GenericLoginRegisterBuilder.
 */
package com.melrarex.lavasdk.builder.auth;

public class RegisterBuilder extends GenericLoginRegisterBuilder {
    public static RegisterBuilder getNewInstance() {
        return new RegisterBuilder();
    }
}
