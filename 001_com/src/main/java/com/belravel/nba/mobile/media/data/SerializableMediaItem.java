package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;

import java.io.Serializable;
import java.net.URI;

/** A media item that can travel in an intent or a saved state. */
public class SerializableMediaItem implements Serializable {

    public String title;
    public URI chartbeatMediaUrl = URI.create("");
    public MediaItem.Type type;
}
