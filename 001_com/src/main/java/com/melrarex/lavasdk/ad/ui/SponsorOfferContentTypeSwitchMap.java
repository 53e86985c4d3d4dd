/*
 * Lookup table from GCMSponsorOfferAdActivity.ContentType ordinals to case numbers: IMAGE 1, VIDEO
 * 2, TEXT 3, any other constant 0. Each entry has its own try, so a constant missing at run time
 * leaves only that entry at 0.
 */
package com.melrarex.lavasdk.ad.ui;

class SponsorOfferContentTypeSwitchMap {
    static final int[] $SwitchMap$com$lava$lavasdk$ad$ui$GCMSponsorOfferAdActivity$ContentType = new int[GCMSponsorOfferAdActivity.ContentType.values().length];

    static {
        try {
            $SwitchMap$com$lava$lavasdk$ad$ui$GCMSponsorOfferAdActivity$ContentType[GCMSponsorOfferAdActivity.ContentType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lava$lavasdk$ad$ui$GCMSponsorOfferAdActivity$ContentType[GCMSponsorOfferAdActivity.ContentType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lava$lavasdk$ad$ui$GCMSponsorOfferAdActivity$ContentType[GCMSponsorOfferAdActivity.ContentType.TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
