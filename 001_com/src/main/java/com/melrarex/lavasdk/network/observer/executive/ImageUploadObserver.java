/*
 * One callback passes a flag, response status, an ImageMeta model and the response string for an
 * image upload.
 */
package com.melrarex.lavasdk.network.observer.executive;

import com.melrarex.lavasdk.model.executive.image.ImageMeta;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface ImageUploadObserver extends BaseObserver {
    void onImageUploaded(boolean isSdkAuthorizationProblem, int responseStatus,
                         ImageMeta imageMeta, String responseString);
}
