/*
 * Plain Gson data holder for app-level settings read from the JSON keys "download_link",
 * "gimbal_api_key" and "version". Unlike the feature flag models, its setters only assign the
 * value and trigger no persist call.
 */
package com.melrarex.lavasdk.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

	/**
	 * All three fields stay null until Gson fills them or a setter runs, because the constructor
	 * sets nothing.
	 */
	@Expose
	@SerializedName( "download_link" )
	private String downloadLink;

	@Expose
	@SerializedName( "gimbal_api_key" )
	private String gimbalApiKey;

	@Expose
	@SerializedName( "version" )
	private String version;

	public AppConfig() {

	}

	public String getDownloadLink() {

		return this.downloadLink;
	}

	public String getGimbalApiKey() {

		return this.gimbalApiKey;
	}

	public String getVersion() {

		return this.version;
	}

	public void setDownloadLink(String downloadLink) {

		this.downloadLink = downloadLink;
	}

	public void setGimbalApiKey(String gimbalApiKey) {

		this.gimbalApiKey = gimbalApiKey;
	}

	public void setVersion(String version) {

		this.version = version;
	}

}
