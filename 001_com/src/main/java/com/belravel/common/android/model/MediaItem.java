package com.belravel.common.android.model;

import android.net.Uri;

/** A piece of media in a feed, with the URLs Chartbeat tracks it by. */
public class MediaItem {

    public enum Type {
        VIDEO, PHOTO, ARTICLE, AUDIO;

        /** The section name analytics report for a type; empty when the type is unknown. */
        public static String toReadableType(Type type) {
            if (type == null) return "";
            switch (type) {
                case VIDEO: return "VIDEOS";
                case PHOTO: return "PHOTOS";
                case ARTICLE: return "NEWS";
                default: return "AUDIO";
            }
        }
    }

    public String title;
    public Uri chartbeatWebsiteUrl = Uri.EMPTY;
    public Uri chartbeatMediaUrl = Uri.EMPTY;
    public Type type;
}
