package com.obbevel.mygold.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CacheDayNumModel implements Parcelable {
    //上次时间戳
    public long lastTime;
    //数字
    public int num;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastTime);
        dest.writeInt(num);
    }

    public CacheDayNumModel() {

    }

    public CacheDayNumModel(Parcel in) {
        lastTime = in.readLong();
        num = in.readInt();
    }

    public static final Creator<CacheDayNumModel> CREATOR = new Creator<CacheDayNumModel>() {
        @Override
        public CacheDayNumModel createFromParcel(Parcel source) {
            return new CacheDayNumModel(source);
        }

        @Override
        public CacheDayNumModel[] newArray(int size) {
            return new CacheDayNumModel[size];
        }
    };
}
