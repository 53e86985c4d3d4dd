/*
 * Lookup table from NotificationView.ViewType ordinals to case numbers: TEXT 1, TEXT_VIEW 2,
 * TEXT_BOX 3, any other constant 0. Each entry is filled in its own try, so a constant missing
 * from the enum at run time leaves only that entry at 0 instead of failing class setup.
 */
package com.melrarex.lavasdk.ad.ui;

import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;

class NotificationViewTypeSwitchMap {
    static final int[] $SwitchMap$com$lava$lavasdk$model$dynamicnotification$NotificationView$ViewType = new int[NotificationView.ViewType.values().length];

    static {
        try {
            $SwitchMap$com$lava$lavasdk$model$dynamicnotification$NotificationView$ViewType[NotificationView.ViewType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lava$lavasdk$model$dynamicnotification$NotificationView$ViewType[NotificationView.ViewType.TEXT_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lava$lavasdk$model$dynamicnotification$NotificationView$ViewType[NotificationView.ViewType.TEXT_BOX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
