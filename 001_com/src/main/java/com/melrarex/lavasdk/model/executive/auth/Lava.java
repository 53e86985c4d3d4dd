/*
 * Holds one user's profile as Gson maps it from JSON keys such as first_name and image_url, with
 * plain getters and setters. Three getters choose an image URL by falling back across the full
 * image, the thumbnail_url thumbnail and the profileThumbNailUrl thumbnail. They use
 * TextUtils.isEmpty, so null and "" both count as missing.
 */
package com.melrarex.lavasdk.model.executive.auth;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lava {
    /**
     * Boxed, so a JSON body without age leaves this null, and unboxing it without a check throws.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("image_url")
    @Expose
    private String profileImageUrl;

    @SerializedName("tier")
    @Expose
    private String tier;
    @SerializedName("tigaseUserId")
    @Expose
    private String tigaseUserId;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    /**
     * Filled only by deserialization, since it has no setter, and read only as the fallback inside
     * getThumbnailUrl.
     */
    @SerializedName("profileThumbNailUrl")
    @Expose
    private String profileThumbNailUrl;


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

    /**
     * Prefers the full image and otherwise falls to the thumbnail chain. For example, image_url ""
     * with thumbnail_url "t" returns "t". When all three are missing, the result is whatever
     * profileThumbNailUrl holds, null or "".
     */
    public String getFullUrlOrThumb(){
        if(!TextUtils.isEmpty(getProfileImageUrl())){
            return getProfileImageUrl();
        }else{
            return getThumbnailUrl();
        }
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * Checks in the reverse order: thumbnail_url, then profileThumbNailUrl, then image_url. When
     * all three are missing, it returns profileImageUrl as it is, which may be null or "".
     */
    public String getThumbOrFullUrl() {
        if(!TextUtils.isEmpty(getThumbnailUrl())){
            return  getThumbnailUrl();
        }else{
            return getProfileImageUrl();
        }
    }
    public String getThumbnailUrl() {
        if(!TextUtils.isEmpty(thumbnailUrl)){
            return thumbnailUrl;
        }else{
            return profileThumbNailUrl;
        }
    }

    public String getTier() {
        return tier;
    }

    public String getTigaseUserId() {
        return tigaseUserId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    /**
     * Sets only thumbnail_url. Setting it to null or "" makes getThumbnailUrl fall back to
     * profileThumbNailUrl.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setTigaseUserId(String tigaseUserId) {
        this.tigaseUserId = tigaseUserId;
    }

    /**
     * Prints only the names, age, tigase id and full image URL; email, country, tier and both
     * thumbnails are left out.
     */
    @Override
    public String toString() {
        return "Lava{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", age=" + age +
                ", tigaseUserId='" + tigaseUserId + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                '}';
    }
}
