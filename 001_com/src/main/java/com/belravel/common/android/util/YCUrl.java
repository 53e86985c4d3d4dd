package com.belravel.common.android.util;

import java.io.Serializable;

/** An in-app feature URL, handed between screens as an intent extra. */
public class YCUrl implements Serializable {

    private final String url;

    public YCUrl(String url) {
        this.url = url;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
