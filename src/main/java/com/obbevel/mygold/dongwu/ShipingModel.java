/*
 * Carries a caller's name, avatar resource id and asset video path between activities as a
 * Parcelable.
 */
package com.obbevel.mygold.dongwu;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class ShipingModel implements Parcelable {
    public String name;
    public String videoPath;
    public int headId;
    public ShipingModel(String name, int headId,String videoPath) {
        this.name = name;
        this.headId = headId;
        this.videoPath=videoPath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order headId, name, videoPath must match the read order in the Parcel
        // constructor, or fields receive each other's values.
        dest.writeInt(this.headId);
        dest.writeString(this.name);
        dest.writeString(this.videoPath);
    }

    public ShipingModel(Parcel in) {
        this.headId = in.readInt();
        this.name = in.readString();
        this.videoPath=in.readString();
    }

    public static final Creator<ShipingModel> CREATOR = new Creator<ShipingModel>() {
        @Override
        public ShipingModel createFromParcel(Parcel in) {
            return new ShipingModel(in);
        }

        @Override
        public ShipingModel[] newArray(int size) {
            return new ShipingModel[size];
        }
    };
}
