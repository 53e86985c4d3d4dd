/*
 * Adapts ApiManager's RequestContentListener callback to ContentRequestManager by passing each
 * result, unchanged, to processRequestContent.
 */
package com.melrarex.lavasdk.contentrequest;

import com.melrarex.lavasdk.model.content.requestcontent.RequestContent;
import com.melrarex.lavasdk.network.observer.content.RequestContentListener;

class RequestContentForwarder implements RequestContentListener {
    final ContentRequestManager manager;

    RequestContentForwarder(ContentRequestManager instance) {
        this.manager = instance;
    }

    @Override
    public void onRequestContent(boolean status, int statusCode, String message, RequestContent requestContent) {
        manager.processRequestContent(status, statusCode, message, requestContent);
    }
}
