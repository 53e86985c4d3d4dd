/*
 * Holds a user profile as Gson reads it from JSON: fixed fields such as name, country, age, email
 * and tier, plus a metadata map of custom fields. convertToExecutiveLava copies the fixed fields
 * into the executive auth Lava type but leaves metadata out. setEmail lowercases its input and
 * ignores empty values.
 */
package com.melrarex.lavasdk.model.profile;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Lava
 * <p>
 * Profile Lava with the ideal fields and the custom fields(metadata)
 */

public class Lava {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    /**
     * The values are typed Object, so Gson fills them with its default types, turning nested
     * objects into maps and numbers into Double.
     */
    @SerializedName("meta_data")
    @Expose
    private HashMap<String, Object> metadata;
    @SerializedName("tier")
    @Expose
    private String tier;

    /**
     * Builds a new executive Lava from this profile, with imageUrl going to setProfileImageUrl.
     * Metadata is not copied, so custom fields do not carry over, and null fields pass through as
     * nulls.
     */
    public com.melrarex.lavasdk.model.executive.auth.Lava convertToExecutiveLava() {
        com.melrarex.lavasdk.model.executive.auth.Lava executiveLava = new com.melrarex.lavasdk.model.executive.auth.Lava();
        executiveLava.setAge(getAge());
        executiveLava.setFirstName(getFirstName());
        executiveLava.setLastName(getLastName());
        executiveLava.setCountry(getCountry());
        executiveLava.setEmail(getEmail());
        executiveLava.setGender(getGender());
        executiveLava.setProfileImageUrl(getImageUrl());
        executiveLava.setThumbnailUrl(getThumbnailUrl());
        executiveLava.setTier(getTier());
        return executiveLava;
    }

    public Integer getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTier() {
        return tier;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            this.email = email.toLowerCase();
        }
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMetadata(HashMap<String, Object> metadata) {
        this.metadata = metadata;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }
}
