/*
 * Gson-filled value of a circular region whose lat, lon and radius come from JSON keys of the same
 * names and are exposed only through getters, never set in code.
 */
package com.melrarex.lavasdk.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An area's region: centre (degrees) and radius (metres). */
public class Region {

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lon")
    @Expose
    private double lon;

    @SerializedName("radius")
    @Expose
    private double radius;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getRadius() {
        return radius;
    }
}
