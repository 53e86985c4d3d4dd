/*
 * Relays a verification result to an optional listener. Before that, it saves the verified status
 * for the stored user id in SPManager when the result succeeded.
 */
package com.melrarex.lavasdk;

import com.melrarex.lavasdk.network.observer.auth.VerificationStatusListener;
import com.melrarex.lavasdk.sp.SPManager;

final class VerificationStatusObserver implements VerificationStatusListener {

    final String userId;
    final VerificationStatusListener verificationListener;

    VerificationStatusObserver(String userId,VerificationStatusListener verificationListener){
        this.userId = userId;
        this.verificationListener = verificationListener;
    }

    @Override
    public void onVerification(boolean success, int statusCode, String errorReason) {

        // Both the success flag and status 200 are required. Any other combination skips saving,
        // but the result is still forwarded below.
        if(success && statusCode == 200){
            android.content.Context context = LSDK.sInstance.getContext();
            SPManager.getInstance(context).alterUserWithVerificaionStatus(userId, true);
        }

        if(null != verificationListener) {
            verificationListener.onVerification(success, statusCode, errorReason);
        }
    }
}
