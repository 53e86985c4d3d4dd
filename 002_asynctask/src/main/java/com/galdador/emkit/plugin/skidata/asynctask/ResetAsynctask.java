/*
 * Asks the server to reset the user's information on a worker thread, with the shared progress
 * dialog shown during the request. Callers set the context through the constructor or setValues
 * and start the task with executeTask, which passes no parameters. doInBackground always returns
 * null, and onPostExecute only hides the dialog, whatever the reset did.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.ResetExternalNotifier;
import com.galdador.emkit.main.ResetNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class ResetAsynctask extends AsyncTask<String, Void, String> implements ResetExternalNotifier {

    private Context context;

    private ResetNotifier notifier;

    private Boolean isAuction;

    private final String TAG = this.getClass().getSimpleName();

    public ResetAsynctask(ResetNotifier notify, Context context) {
        this.notifier = notify;
        this.context = context;

    }

    public ResetAsynctask() {

    }

    @Override
    protected void onPreExecute() {
        EmkitGimbalService.showProgressDlg();
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        Logger.i(TAG, "doInBackground");
        JSONParser.initialize(context);
        JSONParser jParser = new JSONParser();

        // Failures from resetUserInfo are caught and only printed, so completion looks the same to
        // the rest of the task either way.
        try {
            jParser.resetUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseCode invalidResponseCode) {
            invalidResponseCode.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs whether or not the reset succeeded, so the dialog shown in onPreExecute is
        // dismissed on every completion.
        EmkitGimbalService.hideProgressDlg();


    }



    @Override
    public void executeTask() {
        execute();
    }

    @Override
    public void setValues(ResetNotifier notify, Context context) {
        this.notifier = notify;
        this.context = context;
    }
}
