package com.belravel.nba.mobile.cheerleaders.roster;

import android.net.Uri;

/** A cheerleader's roster photo; the website URL may be absent. */
public class CheerleaderRosterPhoto {

    public String name;
    public Uri chartbeatWebsiteUrl;
}
