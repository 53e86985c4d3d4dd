/*
 * Gson-mapped on/off flag for analytics under JSON key "enabled", false by default. setEnabled
 * unboxes its Boolean, so null throws NullPointerException; otherwise it stores the value and then
 * calls LSDK.SdkConfig.persistChanges.
 */
package com.melrarex.lavasdk.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.LSDK;

public class Analytics {

	@Expose
	@SerializedName( "enabled" )
	private boolean enabled;

	public Analytics() {

	}

	public Boolean getEnabled() {

		return this.enabled;
	}

	/**
	 * Set to Enable or disable analytics
	 * 
	 * @param enabled
	 */

	public void setEnabled(Boolean enabled) {

		this.enabled = enabled;
		LSDK.SdkConfig.persistChanges( );
	}
}
