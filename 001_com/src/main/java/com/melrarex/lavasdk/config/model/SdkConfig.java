/*
 * Gson root object that groups the four feature toggles, Analytics, Area, Beacon and Region, each
 * under its own JSON key. Each toggle's setEnabled calls LSDK.SdkConfig.persistChanges, while the
 * setters here only swap references.
 */
package com.melrarex.lavasdk.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SdkConfig {

	/**
	 * A section missing from the JSON stays null, so a caller must check it before calling
	 * getEnabled on it.
	 */
	@Expose
	@SerializedName( "analytics" )
	private Analytics analytics;

	@Expose
	@SerializedName( "area" )
	private Area area;

	@Expose
	@SerializedName( "beacon" )
	private Beacon beacon;

	@Expose
	@SerializedName( "region" )
	private Region region;

	public SdkConfig() {

	}

	public Analytics getAnalytics() {

		return this.analytics;
	}

	public Area getArea() {

		return this.area;
	}

	public Beacon getBeacon() {

		return this.beacon;
	}

	public Region getRegion() {

		return this.region;
	}

	public void setAnalytics(Analytics analytics) {

		this.analytics = analytics;
	}

	public void setArea(Area area) {

		this.area = area;
	}

	public void setBeacon(Beacon beacon) {

		this.beacon = beacon;
	}

	public void setRegion(Region region) {

		this.region = region;
	}
}
