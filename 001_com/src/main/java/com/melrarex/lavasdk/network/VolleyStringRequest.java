/*
 * Wraps a Volley request so the listener receives the NetworkResponse itself, with status, headers
 * and bytes and no parsing. The body is the given JSON string as UTF-8 with a JSON content type.
 * With no string it falls back to Request's own body and content type, which subclasses such as
 * the multipart request override.
 */
package com.melrarex.lavasdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request whose answer is the raw NetworkResponse (status, headers, body), with the given headers and,
 * when given, a JSON string body.
 */
class VolleyStringRequest extends Request<NetworkResponse> {

    private final Response.Listener<NetworkResponse> mListener;
    private final Map<String, String> mHeaders;
    private final String mRequestBody;

    @SuppressWarnings("unchecked")
    VolleyStringRequest(int method, String url, Map headers, Response.Listener listener, Response.ErrorListener errorListener) {
        this(method, url, null, headers, listener, errorListener);
    }

    @SuppressWarnings("unchecked")
    VolleyStringRequest(int method, String url, String requestBody, Map headers, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mHeaders = headers;
        mRequestBody = requestBody;
        // Responses are never served from or written to Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Request's default map.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return mRequestBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mRequestBody != null ? mRequestBody.getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Parsing never fails: the response passes through unchanged, with its cache-header entry
        // attached.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // A null listener simply drops the response.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
