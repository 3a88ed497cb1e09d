package com.obbevel.mygold.my;

import android.os.Parcel;
import android.os.Parcelable;

/** The phone number last sent a code and when. */
public class BindPhoneModel implements Parcelable {
    public String phoneString;
    public long lastStartTime;

    public BindPhoneModel() {
    }

    protected BindPhoneModel(Parcel in) {
        phoneString = in.readString();
        lastStartTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneString);
        dest.writeLong(lastStartTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BindPhoneModel> CREATOR = new Creator<BindPhoneModel>() {
        @Override
        public BindPhoneModel createFromParcel(Parcel in) {
            return new BindPhoneModel(in);
        }

        @Override
        public BindPhoneModel[] newArray(int size) {
            return new BindPhoneModel[size];
        }
    };
}
