/*
 * Callback through which ContentRequestManager reports the content dialog's lifecycle steps to the
 * caller.
 */
package com.melrarex.lavasdk.contentrequest;

import com.melrarex.lavasdk.network.observer.BaseObserver;

public interface RequestContentUiListener extends BaseObserver {
    enum ContentUiAction {DIALOG_SHOWN, BUTTON_CLICKED, DISMISSED, FAILED}

    public void onAction(RequestContentUiListener.ContentUiAction requestContentStatus);
}
