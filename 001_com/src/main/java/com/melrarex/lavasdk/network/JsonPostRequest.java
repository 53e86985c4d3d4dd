/*
 * A Volley request that sends a string body, which VolleyHelper fills with the CommonRequest's
 * JSON text. Headers and form parameters are taken from the CommonRequest when Volley asks for
 * them. The stored VolleyHelper is not read here.
 */
package com.melrarex.lavasdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

class JsonPostRequest extends VolleyStringRequest {
    private final VolleyHelper helper;
    private final CommonRequest request;

    JsonPostRequest(VolleyHelper vHelper, int method, String url, String requestBody, Map headers, Response.Listener listener, Response.ErrorListener errorListener, CommonRequest commonRequest) {
        super(method, url, requestBody, headers, listener, errorListener);
        helper = vHelper;
        request = commonRequest;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null CommonRequest header map wins outright over the constructor's headers; the
        // two are not merged. A null map defers to the parent.
        if (request.getHeaders() != null) {
            return request.getHeaders();
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The parameters are read lazily as well, so changes made to the CommonRequest after
        // construction but before dispatch are still picked up.
        if (request.getParam() != null) {
            return request.getParam();
        } else {
            return super.getParams();
        }
    }
};
