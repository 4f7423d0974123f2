/*
 * Wraps a list of ResponseUserInfo read from a JSON "response" key so it can pass between Android
 * components as a Parcelable or be stored as a Serializable. writeToParcel stores the list with
 * writeList, and the Parcel constructor, reached through CREATOR, reads it back in the same order,
 * so the two must change together.
 */
package com.galmevio.shifu.domain.model.poster.pojo.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable, Parcelable {

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    private final static long serialVersionUID = 8969388050297920123L;
    @SerializedName("response")
    @Expose
    private List<ResponseUserInfo> response = null;

    public UserInfo() {
    }

    /**
     * Starts from a new ArrayList because readList appends into an existing list; the class loader
     * lets the parcel rebuild the ResponseUserInfo elements.
     */
    protected UserInfo(Parcel in) {
        response = new ArrayList<>();
        in.readList(response, ResponseUserInfo.class.getClassLoader());
    }

    public UserInfo(List<ResponseUserInfo> response) {
        this.response = response;
    }

    public List<ResponseUserInfo> getResponse() {
        return response;
    }

    public void setResponse(List<ResponseUserInfo> response) {
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(response);
    }
}
