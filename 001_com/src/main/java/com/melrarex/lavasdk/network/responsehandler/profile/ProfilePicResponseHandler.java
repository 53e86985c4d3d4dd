/*
 * Reports a profile-image upload reply to UploadProfileImageListener as a success flag, a status
 * and the raw body, which is never parsed. Only status 200 is treated as success. Other statuses
 * report failure with their real status. An empty body reports -1 with EMPTY_REPONSE when a
 * listener is set, and any throwable reports -1 with PARSE_ERROR.
 */
package com.melrarex.lavasdk.network.responsehandler.profile;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.observer.profile.UploadProfileImageListener;

public class ProfilePicResponseHandler {

    public static void handle(
            Context context,
            int responseCode,
            String response,
            UploadProfileImageListener listener
    ) {

        // With a null listener, an empty body is not stopped here. Every later callback is skipped
        // anyway.
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onProfileImageUpload(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            final int status = responseCode;
            if (status == 200) {
                boolean isSuccess = response != null;

                if (isSuccess) {
                    if (listener == null) {
                        return;
                    } else {
                        listener.onProfileImageUpload(true, status, response);
                    }
                } else {
                    if (listener == null) {
                        return;
                    } else {
                        listener.onProfileImageUpload(false, status, response);
                    }
                }
            } else if (status == 202 || status == 203) {
                if (listener != null) {
                    listener.onProfileImageUpload(false, status, response);
                }

            } else {
                if (listener != null) {
                    listener.onProfileImageUpload(false, status, response);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onProfileImageUpload(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
        }
    }

}
