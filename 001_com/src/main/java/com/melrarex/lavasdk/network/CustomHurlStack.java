/*
 * Routes each Volley request through HurlStack unless it is a DELETE whose getBody returns bytes.
 * That case opens its own HttpURLConnection, copies the request's headers and then the extra
 * headers, writes the body, and reads the status, headers and whole response body into memory
 * before disconnecting. Every other request, including a DELETE with a null body, goes to the
 * parent unchanged.
 */
package com.melrarex.lavasdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's HurlStack, except that a DELETE with a body sends that body (the SDK's inbox and account
 * deletes carry their ids in it); HurlStack sends DELETE without one.
 */
class CustomHurlStack extends HurlStack {

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        byte[] body = request.getMethod() == Request.Method.DELETE ? request.getBody() : null;
        if (body == null) {
            return super.executeRequest(request, additionalHeaders);
        }
        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(false);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the request's own headers, so an extra header with the same name replaces the
        // request's value.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestMethod("DELETE");
        connection.setDoOutput(true);
        // Set last, so the request's content type overrides any Content-Type given in either
        // header map.
        connection.setRequestProperty("Content-Type", request.getBodyContentType());
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // -1 means the connection could not read a valid HTTP status line.
            if (code == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line shows up in getHeaderFields under a null key; it is not a
                // header, so it is skipped.
                if (entry.getKey() == null) continue;
                for (String value : entry.getValue()) {
                    headers.add(new Header(entry.getKey(), value));
                }
            }
            // For 400 and above the body comes from the error stream, which may be null and then
            // leaves an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    stream.transferTo(buffer);
                    data = buffer.toByteArray();
                }
            }
            return new HttpResponse(code, headers, data);
        } finally {
            // The body was already copied into the byte array, so disconnecting does not cut off
            // what the caller reads.
            connection.disconnect();
        }
    }
}
