/*
 * One callback passes a flag, response code, message and a parsed RequestContent model in a single
 * call.
 */
package com.melrarex.lavasdk.network.observer.content;

import com.melrarex.lavasdk.model.content.requestcontent.RequestContent;
import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface RequestContentListener extends BaseObserver {
    void onRequestContent(boolean isSdkProblem, int responseCode, String responseMessage, RequestContent
            requestContentResponse);
}
