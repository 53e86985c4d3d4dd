/*
 * Processes a link-account response. On an in-body code of 200 the user object is parsed from the
 * body with Gson and its account list is handed to preferences, then success is reported. Any
 * other code reports failure with the server message.
 */
package com.melrarex.lavasdk.network.responsehandler.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.model.auth.login.User;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.auth.LinkAccountListener;
import com.melrarex.lavasdk.sp.SPManager;

import org.json.JSONObject;

public class LinkAccountResponseHandler {

    public static void handle(Context context, String response, LinkAccountListener listener) {
        if (TextUtils.isEmpty(response) && listener != null) {
            listener.onLink(false, -1, NetworkConstants.ErrorCodes.EMPTY_REPONSE.toString());
            return;
        }

        try {
            int apiStatusCode = ApiManager.getCodeFromMessageBean(response);
            String msg = ApiManager.getMessageFromMessageBean(response);

            if (apiStatusCode == 200) {   //success

                // The body is parsed again because the user sits under the "user" key; if that key
                // is missing, the toString call throws and the catch reports a parse error.
                JSONObject jsonObject = new JSONObject(response);

                Gson gson = new Gson();
                User user = gson.fromJson(jsonObject.optJSONObject("user").toString(), User.class);

                SPManager.getInstance(context).alterUserWithAccountDetails(user.getAccounts());

                // Preferences are updated before the listener hears of success.
                if (listener != null)
                    listener.onLink(true, apiStatusCode, msg);
            } else {  //error
                if (listener != null)
                    listener.onLink(false, apiStatusCode, msg);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            if (listener != null)
                listener.onLink(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
        }
    }
}
