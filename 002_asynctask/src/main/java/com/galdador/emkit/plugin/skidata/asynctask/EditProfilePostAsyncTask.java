/*
 * Sends an edited user profile to the server on a worker thread and reports the outcome to a
 * notifier. A caller supplies the notifier, context and profile data through setValues, then calls
 * executeTask. onPreExecute shows the shared progress dialog, and doInBackground posts the data
 * through JSONParser. onPostExecute, on the main thread, hands the returned UserProfile to
 * editProfilePostSuccess or calls editProfilePostError, then hides the dialog. Any of the four
 * caught exceptions leaves the result null and so ends in the error callback.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EditProfilePostAsyncExternal;
import com.galdador.emkit.main.EditProfilePostData;
import com.galdador.emkit.main.EditProfilePostNotifier;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.UserProfile;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class EditProfilePostAsyncTask extends AsyncTask<String, Void, UserProfile> implements EditProfilePostAsyncExternal {

    private Context context;

    private EditProfilePostNotifier notifier;

    /**
     * Only setValues assigns this; the two-argument constructor leaves it null, and it is passed
     * as is to postEditedProfile.
     */
    private EditProfilePostData postData;

    private final String TAG = this.getClass().getSimpleName();

    public EditProfilePostAsyncTask(EditProfilePostNotifier notify,Context context) {
        this.notifier = notify;
        this.context = context;

    }

    public EditProfilePostAsyncTask() {

    }

    @Override
    protected void onPreExecute() {
        EmkitGimbalService.showProgressDlg();
        super.onPreExecute();

    }

    @Override
    protected UserProfile doInBackground(String... params) {

        JSONParser.initialize(context);
        JSONParser jParser = new JSONParser();

        String uId= StoreDetails.getUserid(context);

        // Stays null unless the post returns normally; onPostExecute uses that null to choose the
        // error callback.
        UserProfile postResponse = null;
        try {
            postResponse = jParser.postEditedProfile(uId,context,postData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseCode invalidResponseCode) {
            invalidResponseCode.printStackTrace();
        }
        return postResponse;
    }

    @Override
    protected void onPostExecute(UserProfile postResponse) {
        super.onPostExecute(postResponse);
        Logger.i(TAG,"response for codescanner "+postResponse);
        if (postResponse!= null) {
            notifier.editProfilePostSuccess(postResponse);
        } else {
            notifier.editProfilePostError();
        }
        EmkitGimbalService.hideProgressDlg();

    }



    @Override
    public void executeTask() {
        // An AsyncTask instance may be executed only once, so calling executeTask twice on the
        // same object throws IllegalStateException.
        execute();
    }

    @Override
    public void setValues(EditProfilePostNotifier notify, Context context, EditProfilePostData postData) {
        this.notifier = notify;
        this.context = context;
        this.postData = postData;
    }
}
