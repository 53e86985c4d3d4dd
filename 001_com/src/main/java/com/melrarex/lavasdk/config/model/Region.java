/*
 * Gson-mapped on/off flag for regions under JSON key "enabled", false by default. setEnabled
 * unboxes its Boolean, so null throws NullPointerException, then calls
 * LSDK.SdkConfig.persistChanges.
 */
package com.melrarex.lavasdk.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrarex.lavasdk.LSDK;

public class Region {

	@Expose
	@SerializedName( "enabled" )
	private boolean enabled;

	public Region() {

	}

	public Boolean getEnabled() {

		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {

		this.enabled = enabled;
		LSDK.SdkConfig.persistChanges( );
	}
}
