/*
 * Turns an image-upload reply into exactly one ImageUploadObserver call, unless the observer is
 * null. A 200 body with a non-empty "imageUrl" is parsed. Its "metaData" object is mapped onto
 * ImageMeta by Gson, and the top-level image and thumbnail URLs are set on it. Every other outcome
 * reports failure. That failure carries -1 and an error code for an empty body or a throwable, or
 * else the real status and raw body.
 */
package com.melrarex.lavasdk.network.responsehandler.executive;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.executive.image.ImageMeta;
import com.melrarex.lavasdk.network.observer.executive.ImageUploadObserver;

import org.json.JSONObject;

public class ChatImageUpload {

    public static void handle(
            Context context,
            int responseCode,
            String response,
            ImageUploadObserver observer
    ) {
        // With no observer, nothing is parsed at all.
        if (observer == null) {
            return;
        }

        if (TextUtils.isEmpty(response)) {
            observer.onImageUploaded(false, -1, null, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            final int status = responseCode;
            if (status == 200) {
                JSONObject json = new JSONObject(response);
                String imageUrl = json.optString("imageUrl");
                String thumbnailUrl = json.optString("thumbNailUrl");
                JSONObject imageMetaData = json.optJSONObject("metaData");

                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageMeta imageMeta = new Gson().fromJson(
                            imageMetaData != null ? imageMetaData.toString() : "{}", ImageMeta.class);
                    imageMeta.setImageUrl(imageUrl);
                    imageMeta.setImageThumbnailUrl(thumbnailUrl);
                    observer.onImageUploaded(true, status, imageMeta, response);
                    return;
                }
            }
            // Reached for any non-200 status, and for a 200 whose "imageUrl" is missing or empty.
            // The second case reports false with status 200.
            observer.onImageUploaded(false, responseCode, null, response);
        } catch (Throwable e) {
            e.printStackTrace();
            if (observer != null) {
                observer.onImageUploaded(false, -1, null, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
        }
    }

}
