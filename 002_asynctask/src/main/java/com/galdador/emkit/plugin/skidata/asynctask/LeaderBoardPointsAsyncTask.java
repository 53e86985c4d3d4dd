/*
 * Fetches leaderboard points for one user in the background and delivers them as a PointModel. The
 * constructor or setValues supplies the notifier and context. executeTask then passes the user id
 * as the only AsyncTask parameter. The progress dialog is shown in onPreExecute and hidden in
 * onPostExecute after pointsonSuccess or pointsonError has run.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.LeaderBoardPointsExternalNotifier;
import com.galdador.emkit.main.PointModel;
import com.galdador.emkit.main.PointsNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class LeaderBoardPointsAsyncTask extends AsyncTask<String, Void, PointModel> implements LeaderBoardPointsExternalNotifier {

    private Context context;

    private PointsNotifier notifier;

    private Boolean isAuction;

    private final String TAG = this.getClass().getSimpleName();

    public LeaderBoardPointsAsyncTask(PointsNotifier notify, Context context) {
        this.notifier = notify;
        this.context = context;

    }

    public LeaderBoardPointsAsyncTask() {

    }

    @Override
    protected void onPreExecute() {
        EmkitGimbalService.showProgressDlg();
        super.onPreExecute();

    }

    @Override
    protected PointModel doInBackground(String... params) {
        Logger.i(TAG, "doInBackground");
        // Only params[0] is read; executeTask passes exactly one value.
        String user_id = params[0];
        Logger.i(TAG, "userId" + user_id);
        JSONParser.initialize(context);
        JSONParser jParser = new JSONParser();

        // Stays null if getLeaderboardPoints throws any of the caught exceptions, which makes
        // onPostExecute call pointsonError.
        PointModel userData = null;
        try {
            userData = jParser.getLeaderboardPoints(user_id);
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
    protected void onPostExecute(PointModel result) {
        super.onPostExecute(result);
        if (result != null) {
            notifier.pointsonSuccess(result);

        } else {
            notifier.pointsonError();

        }
        // The dialog is hidden after the notifier callback, so it stays visible while the callback
        // runs.
        EmkitGimbalService.hideProgressDlg();


    }


    @Override
    public void executeTask(String user_id) {
        execute(user_id);
    }

    @Override
    public void setValues(PointsNotifier notify, Context context) {
        this.notifier = notify;
        this.context = context;
    }
}
