/*
 * A Gson-mapped, Parcelable content payload. Gson fills the four fields from the server JSON. The
 * parcel form writes title, description, image URL and the typed button list in a fixed order,
 * which the protected constructor reads back.
 */
package com.melrarex.lavasdk.model.content.requestcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Content the server sends for a content request: title, description, image and up to two buttons. */
public class RequestContent implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("buttons")
    @Expose
    private List<Button> buttons;

    public RequestContent() {
    }

    protected RequestContent(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        // A new list is always created here. A null list that was written comes back empty rather
        // than null.
        buttons = new ArrayList<>();
        // Each element is rebuilt with Button.CREATOR, pairing with writeTypedList below.
        in.readTypedList(buttons, Button.CREATOR);
    }

    /**
     * Parcel finds this public static CREATOR by name; it delegates to the protected constructor.
     */
    public static final Creator<RequestContent> CREATOR = new Creator<RequestContent>() {
        @Override
        public RequestContent createFromParcel(Parcel in) {
            return new RequestContent(in);
        }

        @Override
        public RequestContent[] newArray(int size) {
            return new RequestContent[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        // Writes a count and then each button; the constructor reads them in this order.
        dest.writeTypedList(buttons);
    }
}
