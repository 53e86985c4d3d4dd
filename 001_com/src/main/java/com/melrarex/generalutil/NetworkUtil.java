/*
 * Static helpers that ask the system ConnectivityManager about the active network, plus one that
 * builds GET URLs with encoded query parameters.
 */
package com.melrarex.generalutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetworkUtil {

    public static NetworkInfo getNetworkInfo(Context context) {
        // The result is null when no network is active. A null context throws here, and only
        // isConnected guards against that.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static String getUrlWithParams(String url, Map<String, String> params) {

        if(url == null) {
            return null;
        }

        // Null or empty params return url unchanged, with no '?' appended.
        if (params != null && !params.isEmpty()) {
            StringBuilder requestBuffer = new StringBuilder();

            StringBuilder nameValuePairs = new StringBuilder();
            for (String key : params.keySet()) {
                String paramValue = params.get(key);
                // Entries with null values are skipped entirely rather than sent as empty.
                if (paramValue != null) {
                    try {

                        final String encoding;
                        // Both branches give the same charset name, which URLEncoder takes as a
                        // string.
                        if (Build.VERSION.SDK_INT >= 19) {
                            encoding = StandardCharsets.UTF_8.name();
                        } else {
                            encoding = "UTF-8";
                        }

                        // Only the value is encoded, with spaces becoming '+'; the key is appended
                        // raw, so keys must already be URL-safe. Example: {q: "a b"} gives
                        // url?q=a+b.
                        final String value =
                                URLEncoder.encode(String.valueOf(paramValue), encoding);

                        if (nameValuePairs.length() > 0) {
                            nameValuePairs.append("&");
                        }
                        nameValuePairs.append(key).append("=").append(value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The '?' and the pairs are appended unconditionally. A map whose values are all null
            // yields url followed by a bare '?', and a url that already has a query string gets a
            // second '?'.
            requestBuffer.append(url).append("?").append(nameValuePairs.toString());
            url = requestBuffer.toString();
        }

        return url;
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }

        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static boolean isConnectedWifi(Context context) {
        // Unlike isConnected, this and isConnectedMobile do not check for a null context.
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
