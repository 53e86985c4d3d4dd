package com.belravel.nba.mobile.media.video.data;

/** A named value of the video filter screen, such as a preset and its filter map. */
public class VideoKeyValuePair<V> {

    private final String key;
    private final V value;

    public VideoKeyValuePair(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
