/*
 * A Volley request that returns the raw response body as bytes instead of parsing it.
 * parseNetworkResponse stores the response headers in the public field and passes the data
 * through. deliverResponse then hands the bytes to the listener, and getParams supplies the form
 * params given at construction.
 */
package com.melrarex.lavasdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class InputStreamVolleyRequest extends Request<byte[]> {
    /**
     * This is filled in parseNetworkResponse, which Volley runs on a worker thread before
     * delivery, and it stays null until a response arrives.
     */
    public Map<String, String> responseHeaders;
    private final Response.Listener<byte[]> mListener;
    private Map<String, String> mParams;


    public InputStreamVolleyRequest(int method, String mUrl, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, mUrl, errorListener);
        // this request would never use cache.
        setShouldCache(false);
        mListener = listener;
        mParams = params;

    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes these params as the body for POST or PUT, and a null or empty map sends
        // no body.
        return mParams;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Initialise local responseHeaders map with response headers received.
        responseHeaders = response.headers;
        // The cache headers are parsed into the entry even though setShouldCache(false) stops
        // Volley from storing it.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
