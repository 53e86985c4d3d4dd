/*
 * Contract for builders whose build step yields a string-to-string map.
 */
package com.melrarex.lavasdk.builder;

import java.util.Map;

public interface GenericMapBuilder {
    Map<String, String> build();
}
