package com.belravel.nba.mobile.util.urlresolver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.YCUrl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Opens in-app URLs: each feature's resolver in turn, else whatever app views the URL. */
public final class YCUrlResolver {

    /** A feature's resolver: opens the URL and returns true when the URL is its feature's. */
    public interface FeatureResolver {
        boolean resolve(YCUrl url, Context context);
    }

    private static final YCUrlResolver INSTANCE = new YCUrlResolver();

    private final List<FeatureResolver> resolvers = new CopyOnWriteArrayList<>();

    private YCUrlResolver() {
    }

    public static YCUrlResolver get() {
        return INSTANCE;
    }

    public void addFeatureResolver(FeatureResolver resolver) {
        if (resolver != null) resolvers.add(resolver);
    }

    /** Opens the URL; false when nothing could. */
    public boolean resolveUrl(String url, Context context) {
        if (url == null || url.isEmpty()) return false;
        YCUrl ycUrl = new YCUrl(url);
        for (FeatureResolver resolver : resolvers) {
            if (resolver.resolve(ycUrl, context)) return true;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException noViewer) {
            return false;
        }
    }
}
