/*
 * A gallery's title and tracking URL, which starts as Uri.EMPTY, not null.
 */
package com.belravel.nba.mobile.media.photos.data;

import android.net.Uri;

/** A photo gallery. */
public class PhotoData {

    public String title;
    public Uri chartbeatWebsiteUrl = Uri.EMPTY;
}
