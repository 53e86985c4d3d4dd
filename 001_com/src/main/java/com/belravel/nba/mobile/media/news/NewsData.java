/*
 * A story's headline, author and two tracking URLs, which start as Uri.EMPTY rather than null.
 */
package com.belravel.nba.mobile.media.news;

import android.net.Uri;

/** A news story. */
public class NewsData {

    public String headline;
    public String author;
    public Uri chartbeatSocialUrl = Uri.EMPTY;
    public Uri chartbeatStoryUrl = Uri.EMPTY;
}
