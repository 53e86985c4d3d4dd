/*
 * Acts on the account validation result before linking an account. Only the status code counts,
 * and isSuccess is ignored. A 200 marks the account as existing and the "account does not exist"
 * code marks it as new. Both cases then call ApiManager.linkAccount with the same builder and
 * listener. Any other code ends the flow at this point and reports a failed link.
 */
package com.melrarex.lavasdk;

import com.melrarex.lavasdk.builder.auth.LinkAccountBuilder;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.LinkAccountListener;
import com.melrarex.lavasdk.network.observer.auth.ValidateAccountListener;

/**
 * This class will listen to the validation result and proceed to link account in case of validation success
 */
final class LinkAccountValidator implements ValidateAccountListener {

    final LinkAccountBuilder linkBuilder;
    final LinkAccountListener linkListener;

    LinkAccountValidator(LinkAccountBuilder linkBuilder, LinkAccountListener linkListener){
        this.linkBuilder = linkBuilder;
        this.linkListener = linkListener;
    }

    @Override
    public void onValidate(boolean isSuccess, int statusCode, String errorReason) {
        // For example, a status of 200 sets isExisting to true and goes on to link, even if
        // isSuccess were false.
        if(statusCode == 200){
            linkBuilder.setIsExisting(true);
        }else if(statusCode == NetworkConstants.ServerErrorCodes.ERROR_CODE_USER_ACCOUNT_DOES_NOT_EXISTS.getId()){
            linkBuilder.setIsExisting(false);
        }else{
            if(null != this.linkListener){  // Error case
                this.linkListener.onLink(false,statusCode,errorReason);
            }
            // The early return keeps the link request from being sent after a validation failure.
            return;
        }
        ApiManager apiMgr = ApiManager.getsInstance(LSDK.sInstance.getContext());
        apiMgr.linkAccount(linkBuilder,linkListener,false,2);
    }
}
