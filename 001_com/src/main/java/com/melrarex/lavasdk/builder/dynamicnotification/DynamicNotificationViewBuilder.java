/*
 * Turns a DynamicNotification's metadata into a NotificationLayout whose views are built against
 * an Activity, taking the title and startup dependencies from the event data. When app args exist,
 * the layout type is chosen by scanning them: any arg typed as the button view gives an action
 * sweepstakes layout, otherwise it is a mobile in-app notification. Without app args, the silent
 * path only applies startup dependencies to a bare layout. A helper converts a string-valued map
 * into an object-valued one.
 */
package com.melrarex.lavasdk.builder.dynamicnotification;

import android.app.Activity;
import android.text.TextUtils;

import com.melrarex.lavasdk.model.dynamicnotification.AppArg;
import com.melrarex.lavasdk.model.dynamicnotification.DynamicNotification;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DynamicNotificationViewBuilder {
    /**
     * Returns an empty layout for a null notification. It also returns one when the first app arg
     * has an empty name, and then no views, title or dependencies are set.
     */
    public static NotificationLayout buildNotificationLayout(Activity activity, DynamicNotification dynamicNotification, JSONObject eventData) {
        NotificationLayout notificationLayout = new NotificationLayout();
        if (dynamicNotification != null){
            if (dynamicNotification.getMetaData() != null && dynamicNotification.getMetaData().getAppArgs() != null && dynamicNotification.getMetaData().getAppArgs().size() > 0){
                if (!TextUtils.isEmpty(dynamicNotification.getMetaData().getAppArgs().get(0).getArgName())){
                    NotificationLayout.Type notificationLayoutType = NotificationLayout.Type.MOBILE_IN_APP_NOTIFICATION;
                    // The arg type is compared case-insensitively with the button key, and the
                    // first match ends the scan. For example, args of types [non-button, button]
                    // give ACTION_SWEEP_STAKES.
                    for (AppArg arg : dynamicNotification.getMetaData().getAppArgs()){
                        if (arg.getArgType() != null && arg.getArgType().equalsIgnoreCase(NotificationView.ViewType.BUTTON.getKey())){
                            notificationLayoutType = NotificationLayout.Type.ACTION_SWEEP_STAKES;
                            break;
                        }
                    }

                    if (notificationLayoutType == NotificationLayout.Type.MOBILE_IN_APP_NOTIFICATION){
                        notificationLayout.setTitle(eventData.optString("title"));
                        notificationLayout.setType(NotificationLayout.Type.MOBILE_IN_APP_NOTIFICATION);
                        ArrayList<NotificationView> views = new ArrayList<>();
                        // Builds one view per arg, in arg order. Each view is created from its arg
                        // and takes the arg's dependencies as its actions.
                        for (AppArg arg : dynamicNotification.getMetaData().getAppArgs()) {
                            NotificationView view = new NotificationView();
                            view.createView(activity, arg);
                            view.setActions(arg.getArgDependencies());
                            views.add(view);
                        }
                        notificationLayout.setViews(views);
                    } else {
                        // build view for action sweeps stake.
                        notificationLayout.setTitle(eventData.optString("title"));
                        notificationLayout.setType(NotificationLayout.Type.ACTION_SWEEP_STAKES);
                        ArrayList<NotificationView> views = new ArrayList<>();
                        // Builds views exactly as the in-app branch does; only the layout type
                        // differs.
                        for (AppArg arg : dynamicNotification.getMetaData().getAppArgs()) {
                            NotificationView view = new NotificationView();
                            view.createView(activity, arg);
                            view.setActions(arg.getArgDependencies());
                            views.add(view);
                        }
                        notificationLayout.setViews(views);
                    }
                    // Runs after the views are set in either branch, passing the event data
                    // through.
                    notificationLayout.updateStartupDependencies(dynamicNotification.getMetaData().getStartupDependencies(), eventData);
                }
            } else {
                // Missing metadata or an empty arg list leads to the silent layout rather than the
                // empty one.
                return buildSilentNotificationLayout(dynamicNotification, eventData);
            }
        }
        return notificationLayout;
    }

    /**
     * Applies startup dependencies only when at least one exists. Otherwise it returns a bare
     * layout, so the result is never null.
     */
    public static NotificationLayout buildSilentNotificationLayout(DynamicNotification dynamicNotification, JSONObject eventData){
        NotificationLayout notificationLayout = new NotificationLayout();
        if (dynamicNotification != null && dynamicNotification.getMetaData() != null && dynamicNotification.getMetaData().getStartupDependencies() != null && dynamicNotification.getMetaData().getStartupDependencies().size() > 0){
            notificationLayout.updateStartupDependencies(dynamicNotification.getMetaData().getStartupDependencies(), eventData);
        }
        return notificationLayout;
    }

    /**
     * A null map gives null. Otherwise each key is copied with its value into a new HashMap, so an
     * empty map gives an empty HashMap.
     */
    public static Map<String, Object> convertToObjectMap(Map<String, String> map){
        if (map == null) return null;
        Map<String, Object> objectMap = new HashMap<>();
        for (String key : map.keySet()){
            objectMap.put(key, map.get(key));
        }
        return objectMap;
    }
}
