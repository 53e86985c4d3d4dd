/*
 * Pairs an area name with a distance value, both set in the constructor and changeable through
 * setters; nothing here fixes the unit of the distance.
 */
package com.melrarex.lavasdk.model.region;

public class AreaDistance {
    private String areaName;
    /**
     * This is a primitive double, so it cannot be null.
     */
    private double distance;

    public AreaDistance(String areaName, double distance) {
        this.areaName = areaName;
        this.distance = distance;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getDistance() {
        return distance;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
