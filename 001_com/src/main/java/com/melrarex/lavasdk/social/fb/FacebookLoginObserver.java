/*
 * Callback that receives the fetched Facebook user, or null when SocialManager's login flow fails.
 */
package com.melrarex.lavasdk.social.fb;

import com.melrarex.lavasdk.network.observer.BaseObserver;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;

public interface FacebookLoginObserver extends BaseObserver {
    void onUserFetched(FaceBookUser facebookUser);
}
