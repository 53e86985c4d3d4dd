/*
 * Requests points for one activity from the server on a worker thread and returns the raw response
 * to a GetPointsNotifier. setValues supplies the notifier, context and activity id. executeTask
 * passes the user id and portal id as the two AsyncTask parameters. doInBackground builds a JSON
 * body from all three ids and sends it through JSONParser.getPointsResult. onPostExecute then
 * routes a non-null response to getPointsonSuccess and a null one to getPointsonError.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.GetPointsExternalNotifier;
import com.galdador.emkit.main.GetPointsNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetPointsEmkitAsyncTask extends AsyncTask<String, Void, String> implements GetPointsExternalNotifier {

    private Context context;
    /**
     * Must be set through setValues before execution; the constructor leaves it null, and
     * Integer.parseInt(null) then throws NumberFormatException in doInBackground.
     */
    private String activity_Id;
    private GetPointsNotifier notifier;
    private final String TAG = this.getClass().getSimpleName();

    public GetPointsEmkitAsyncTask(GetPointsNotifier notify, Context context) {
        this.notifier = notify;
        this.context = context;
    }

    public GetPointsEmkitAsyncTask() {

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params holds what executeTask passed: index 0 is the user id and index 1 the portal id.
        String user_id = params[0];

        String porta_id = params[1];
        JSONParser.initialize(context);
        JSONParser jParser = new JSONParser();

        String uId = StoreDetails.getUserid(context);

        // The ids are parsed so they appear as unquoted JSON numbers; user "12", portal "3" and
        // activity "7" give {"portalId": 3,"userId": 12,"activityId": 7,"awardedBy": "mobileapp"}.
        // A non-numeric id throws NumberFormatException, which the catch blocks below do not
        // handle.
        String jsonformat = "{\"portalId\": " + Integer.parseInt(porta_id) + "," +
                "\"userId\": " + Integer.parseInt(user_id) + "," +
                "\"activityId\": " + Integer.parseInt(activity_Id) + "," +
                "\"awardedBy\": \"mobileapp\"}";

        String jsonstr = null;
        try {
            jsonstr = jParser.getPointsResult(context, jsonformat);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseCode invalidResponseCode) {
            invalidResponseCode.printStackTrace();
        }
        return jsonstr;

    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        Logger.i(TAG, "response for GetPoints " + result);
        if (result != null) {
            notifier.getPointsonSuccess(result);
        } else {
            notifier.getPointsonError();
        }


    }

    @Override
    public void executeTask(String user_id, String portal_id) {
        execute(user_id, portal_id);
    }

    @Override
    public void setValues(GetPointsNotifier notify, Context context, String activity_id) {
        this.notifier = notify;
        this.context = context;
        this.activity_Id = activity_id;
    }
}
