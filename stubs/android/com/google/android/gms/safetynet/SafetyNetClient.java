/*
 * Stand-in for SafetyNet's client (see SafetyNet.java): attest(nonce, apiKey) answers at once with a JWS-shaped
 * token, unsigned ("alg":"none"), whose payload carries the nonce (Base64), the calling package, the time and the
 * API key's hash, so a server can check that the token belongs to the request it came with.
 */
package com.google.android.gms.safetynet;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SafetyNetClient {
    private static final int B64 = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final Context context;

    SafetyNetClient(Context context) {
        this.context = context;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        if (nonce == null || nonce.length < 16) {
            return Tasks.forException(new IllegalArgumentException("nonce must be at least 16 bytes"));
        }
        try {
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("apkPackageName", context.getPackageName())
                    .put("apiKeyHash", Integer.toHexString(String.valueOf(apiKey).hashCode()))
                    .put("basicIntegrity", true)
                    .put("ctsProfileMatch", true);
            String jws = part("{\"alg\":\"none\"}") + "." + part(payload.toString()) + ".";
            return Tasks.forResult(new SafetyNetApi.AttestationResponse(jws));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), B64);
    }
}
