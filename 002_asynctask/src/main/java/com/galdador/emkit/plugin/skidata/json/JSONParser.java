package com.galdador.emkit.plugin.skidata.json;

import android.content.Context;

import com.galdador.emkit.main.EditProfilePostData;
import com.galdador.emkit.main.PointModel;
import com.galdador.emkit.main.UserProfile;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug-in's calls to the points service, whose base URL is the setting raiders.server. Each call runs on the
 * caller's (worker) thread; an answer other than 200 throws InvalidResponseCode.
 */
public class JSONParser {

    private static Context appContext;

    /** Keeps the application context, where the stored user id is read from. */
    public static void initialize(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Posts an award-points body; answers the service's JSON (the points awarded and the user's totals). */
    public String getPointsResult(Context context, String jsonBody) throws JSONException, IOException, InvalidResponseCode {
        String answer = call("POST", "award", jsonBody);
        return new JSONObject(answer).toString();
    }

    public PointModel getLeaderboardPoints(String userId) throws JSONException, IOException, InvalidResponseCode {
        JSONObject answer = new JSONObject(call("GET", "leaderboard?userId=" + encode(userId), null));
        PointModel model = new PointModel();
        model.userId = answer.getString("userId");
        model.points = answer.getInt("points");
        model.rank = answer.getInt("rank");
        return model;
    }

    /** The winners of one activity (catId) as a JSON array of {userId, points}, most points first. */
    public String getWinnerData(String catId) throws JSONException, IOException, InvalidResponseCode {
        return new JSONArray(call("GET", "winners?catId=" + encode(catId), null)).toString();
    }

    /** Clears the stored user's points and profile at the service. */
    public void resetUserInfo() throws JSONException, IOException, InvalidResponseCode {
        JSONObject body = new JSONObject();
        body.putOpt("userId", StoreDetails.getUserid(appContext));
        call("POST", "reset", body.toString());
    }

    /** Posts the edited fields of the user's profile; answers the profile as the service now keeps it. */
    public UserProfile postEditedProfile(String uid, Context context, EditProfilePostData data)
            throws JSONException, IOException, InvalidResponseCode {
        JSONObject body = new JSONObject();
        body.putOpt("userId", uid);
        body.putOpt("firstName", data.firstName);
        body.putOpt("lastName", data.lastName);
        body.putOpt("email", data.email);
        JSONObject answer = new JSONObject(call("POST", "profile", body.toString()));
        UserProfile profile = new UserProfile();
        profile.userId = answer.getString("userId");
        profile.firstName = answer.optString("firstName", null);
        profile.lastName = answer.optString("lastName", null);
        profile.email = answer.optString("email", null);
        return profile;
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static String call(String method, String path, String body) throws IOException, InvalidResponseCode {
        URL url = new URL(System.getProperty("raiders.server", "http://127.0.0.1:8080") + "/points/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code != HttpURLConnection.HTTP_OK) {
                throw new InvalidResponseCode(code, answer);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
