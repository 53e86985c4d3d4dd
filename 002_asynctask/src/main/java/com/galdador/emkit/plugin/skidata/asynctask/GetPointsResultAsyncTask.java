/*
 * Awards points for a named event, such as a daily visit or an app install. It picks one of six
 * activity ids from the fromData label given to setValues and a production flag in the string
 * resources. It then builds the JSON points request with the user and portal ids passed to
 * executeTask and posts it through JSONParser.getPointsResult on a worker thread. On the main
 * thread the raw response string goes to getPointsonSuccess, or a null result to getPointsonError.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.GetPointsExternalNotifier;
import com.galdador.emkit.main.GetPointsNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetPointsResultAsyncTask extends AsyncTask<String, Void, String> implements GetPointsExternalNotifier {

    private Context context;
    /**
     * This label is compared case-insensitively against the daily and app-install resource
     * strings. It must be set through setValues first, because a null value makes the
     * equalsIgnoreCase call throw NullPointerException.
     */
    private String fromData;
    private GetPointsNotifier notifier;
    private final String TAG = this.getClass().getSimpleName();


    public GetPointsResultAsyncTask(GetPointsNotifier notify, Context context) {
        this.notifier = notify;
        this.context = context;

    }

    public GetPointsResultAsyncTask() {

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        String user_id = params[0];
        String porta_id = params[1];
        String activiId;

        JSONParser.initialize(context);
        JSONParser jParser = new JSONParser();

        String uId = StoreDetails.getUserid(context);
        // There are three branches: the daily label, the app-install label, and any other value,
        // which falls back to the generic activity id. Inside each branch a prodflag resource
        // equal to exactly "1" selects the prod id, and any other value selects the dev id.
        // Example: fromData matching emkit_appinstall_fromdata with prodflag "0" yields
        // emkit_ckp_appinstall_activityid_dev.
        if (fromData.equalsIgnoreCase(context.getResources().getString(R.string.emkit_daily_fromdata))) {
            if (context.getResources().getString(R.string.emkit_prodflag).equals("1")) {
                activiId = context.getResources().getString(R.string.emkit_ckp_daily_activityid_prod);
            } else {
                activiId = context.getResources().getString(R.string.emkit_ckp_daily_activityid_dev);
            }
        } else if (fromData.equalsIgnoreCase(context.getResources().getString(R.string.emkit_appinstall_fromdata))) {
            if (context.getResources().getString(R.string.emkit_prodflag).equals("1")) {
                activiId = context.getResources().getString(R.string.emkit_ckp_appinstall_activityid_prod);
            } else {
                activiId = context.getResources().getString(R.string.emkit_ckp_appinstall_activityid_dev);
            }
        } else {
            if (context.getResources().getString(R.string.emkit_prodflag).equals("1")) {
                activiId = context.getResources().getString(R.string.emkit_ckp_activityid_prod);
            } else {
                activiId = context.getResources().getString(R.string.emkit_ckp_activityid_dev);
            }
        }
        // The chosen resource must be numeric text, since Integer.parseInt turns it into an
        // unquoted JSON number; otherwise NumberFormatException escapes the try block below.
        String jsonformat = "{\"portalId\": " + Integer.parseInt(porta_id) + "," +
                "\"userId\": " + Integer.parseInt(user_id) + "," +
                "\"activityId\": " + Integer.parseInt(activiId) + "," +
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
            // result is the unparsed response string. It is null when the request threw one of the
            // four caught exceptions or the parser returned null.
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
    public void setValues(GetPointsNotifier notify, Context context, String fromData) {
        this.notifier = notify;
        this.context = context;
        this.fromData = fromData;
    }
}
