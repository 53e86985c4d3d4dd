/*
 * Holds the SDK version string as a public compile-time constant.
 */
package com.melrarex.lavasdk;

public class Version {

    public static final String version = "0.8.33";
}
