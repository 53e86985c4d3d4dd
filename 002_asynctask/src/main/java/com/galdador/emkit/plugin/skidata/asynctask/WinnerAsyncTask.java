/*
 * Loads winner data for one category in the background and returns the raw response string to a
 * WinnerNotifier. The category id comes from the constructor or setValues. executeTask launches a
 * fresh WinnerAsyncTask copied from this object's notifier, context and category, so it never runs
 * the configured instance itself and can be called repeatedly. The progress dialog spans the
 * request and is hidden after winneronSuccess or winneronError.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.WinnerExternalNotifier;
import com.galdador.emkit.main.WinnerNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class WinnerAsyncTask extends AsyncTask<String, Void, String> implements WinnerExternalNotifier {

    private Context context;

    private WinnerNotifier notifier;

    /**
     * Passed unchanged to getWinnerData; it is null if neither the three-argument constructor nor
     * setValues set it.
     */
    private String catId;

    private final String TAG = this.getClass().getSimpleName();

    public WinnerAsyncTask(WinnerNotifier notify, Context context,String catergoryId) {
        this.notifier = notify;
        this.context = context;
        this.catId = catergoryId;

    }

    public WinnerAsyncTask() {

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

        // A null here, from a caught exception or from the parser, routes to winneronError.
        String userData = null;
        try {
            userData = jParser.getWinnerData(catId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseCode invalidResponseCode) {
            invalidResponseCode.printStackTrace();
        }
        return userData;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            notifier.winneronSuccess(result);

        } else {
            notifier.winneronError();

        }
        EmkitGimbalService.hideProgressDlg();


    }



    @Override
    public void executeTask() {
        // Each call builds a new task because an AsyncTask instance may execute only once; calling
        // execute on one object twice throws IllegalStateException.
        new WinnerAsyncTask(notifier,context,catId).execute();
    }

    @Override
    public void setValues(WinnerNotifier notify, Context context,String catId) {
        this.notifier = notify;
        this.context = context;
        this.catId=catId;
    }
}
