/*
 * Contract implemented by the request builders here: build returns a JSONObject.
 */
package com.melrarex.lavasdk.builder;

import org.json.JSONObject;

public interface GenericJsonBuilder {
    JSONObject build();
}
