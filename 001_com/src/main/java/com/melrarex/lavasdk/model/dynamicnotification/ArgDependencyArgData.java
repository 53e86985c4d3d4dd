/*
 * Resolves the data behind an argument dependency from three JSON objects: the dependency's own
 * data, the argument values, and a resources object. Each string field is taken from the data
 * directly or, when that is empty, through an indirection key. The params maps are split into
 * values already resolved and keys still waiting for an argument. ArgOperation.setAnalyticsDetails
 * reads the results, and they can also be written to a Parcel.
 */
package com.melrarex.lavasdk.model.dynamicnotification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melrarex.generalutil.GeneralUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ArgDependencyArgData implements Parcelable {

  private String type;
  private String url;
  private String action;
  private String category;
  private String argName;
  private String serverOperation;
  private String loadingMsg;

  /**
   * Maps a parameter name to its final value. Values come from params_field entries resolved
   * against argsJson and from literal params entries.
   */
  HashMap<String, String> params;
  /**
   * Maps a parameter name to an argument key that argsJson did not contain when the object was
   * built.
   */
  private HashMap<String, String> paramsFields;

  protected ArgDependencyArgData(Parcel in) {
    type = in.readString();
    url = in.readString();
    action = in.readString();
    category = in.readString();
    argName = in.readString();
    serverOperation = in.readString();
    loadingMsg = in.readString();
    params = (HashMap<String, String>) in.readSerializable();
    paramsFields = (HashMap<String, String>) in.readSerializable();
  }

  public static final Creator<ArgDependencyArgData> CREATOR = new Creator<ArgDependencyArgData>() {
    @Override
    public ArgDependencyArgData createFromParcel(Parcel in) {
      return new ArgDependencyArgData(in);
    }

    @Override
    public ArgDependencyArgData[] newArray(int size) {
      return new ArgDependencyArgData[size];
    }
  };

  public ArgDependencyArgData(JSONObject argDataJson, JSONObject argsJson, JSONObject resourcesJson) {
    this.type = getString("type", argDataJson, argsJson, resourcesJson);
    this.url = getString("url", argDataJson, argsJson, resourcesJson);
    this.action = getString("action", argDataJson, argsJson, resourcesJson);
    this.category = getString("category", argDataJson, argsJson, resourcesJson);
    this.argName = getString("arg_name", argDataJson, argsJson, resourcesJson);
    this.serverOperation = getString("server_operation", argDataJson, argsJson, resourcesJson);
    this.loadingMsg = getString("loading_msg", argDataJson, argsJson, resourcesJson);
    // An empty loading_msg falls back to default_loading_msg, found by the same lookup.
    if (TextUtils.isEmpty(this.loadingMsg)) {
      this.loadingMsg = getString("default_loading_msg", argDataJson, argsJson, resourcesJson);
    }
    updateParams(argDataJson, argsJson);
  }

  /**
   * Looks up field_key in argDataJson. If that is empty, it reads field_key plus _field from
   * argDataJson and uses the result as a key into argsJson. If that is empty too, it looks the
   * same key up in resourcesJson through GeneralUtil. For example, an empty type, type_field
   * "media" and argsJson {"media":"video/mp4"} give "video/mp4". Missing keys give an empty string
   * from optString. Any exception inside the try is printed, and the value found so far is
   * returned.
   */
  private String getString(String field_key, JSONObject argDataJson, JSONObject argsJson, JSONObject resourcesJson) {
    String ret = argDataJson.optString(field_key);
    try {
      if (TextUtils.isEmpty(ret)) {
        String argFieldKey = argDataJson.optString(field_key + "_field");
        if (!TextUtils.isEmpty(argFieldKey)) {
          ret = argsJson.optString(argFieldKey);
          if (TextUtils.isEmpty(ret)) {
            String resourceId = argDataJson.optString(field_key + "_field"); // key remains same
            ret = GeneralUtil.getStringFromJson(resourcesJson, resourceId);
          }
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return ret;
  }

  private void updateParams(JSONObject argDataJson, JSONObject argsJson) {
    // Each params_field entry maps a param name to an argument key. With params_field
    // {"id":"user_id"} and argsJson {"user_id":"42"}, params gets id=42. When argsJson lacks
    // user_id, paramsFields gets id=user_id instead.
    JSONObject paramsField = argDataJson.optJSONObject("params_field");
    if (paramsField != null) {
      if (params == null) {
        params = new HashMap<>();
      }
      if (paramsFields == null) {
        paramsFields = new HashMap<>();
      }
      Iterator keys = paramsField.keys();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        String fieldKey = paramsField.optString(key);
        if (argsJson.has(fieldKey)) {
          params.put(key, argsJson.optString(fieldKey));
        } else {
          paramsFields.put(key, fieldKey);
        }
      }

    }

    // Literal params are copied after the field-based ones, so a key present in both ends with the
    // literal value.
    JSONObject actualParams = argDataJson.optJSONObject("params");
    if (actualParams != null) {
      if (params == null) {
        params = new HashMap<>();
      }
      Iterator keys = actualParams.keys();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        String fieldKey = actualParams.optString(key);
        params.put(key, fieldKey);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type);
    dest.writeString(url);
    dest.writeString(action);
    dest.writeString(category);
    dest.writeString(argName);
    dest.writeString(serverOperation);
    dest.writeString(loadingMsg);
    // Both maps are written as Serializable, and a null map stays null after reading.
    dest.writeSerializable(params);
    dest.writeSerializable(paramsFields);
  }

  public String getAction() {
    return action;
  }

  public String getArgName() {
    return argName;
  }

  public String getCategory() {
    return category;
  }

  public String getLoadingMsg() {
    return loadingMsg;
  }

  public HashMap<String, String> getParams() {
    return params;
  }

  public HashMap<String, String> getParamsFields() {
    return paramsFields;
  }

  public String getServerOperation() {
    return serverOperation;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setArgName(String argName) {
    this.argName = argName;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setLoadingMsg(String loadingMsg) {
    this.loadingMsg = loadingMsg;
  }

  public void setParams(HashMap<String, String> params) {
    this.params = params;
  }

  public void setParamsFields(HashMap<String, String> paramsFields) {
    this.paramsFields = paramsFields;
  }

  public void setServerOperation(String serverOperation) {
    this.serverOperation = serverOperation;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
