package com.obbevel.mygold.ad;

import android.os.Parcel;
import android.os.Parcelable;

/** The last ad shown for a unit type, kept to pass to the ad networks with the next request. */
public class BaseAdInfo implements Parcelable {
    /** Seconds. */
    public long timestamp;
    public String slotId;
    public String sdkName;
    public String ecpm;
    public String tag;
    public int unitType;
    public int biddingType;
    public boolean reachedStage2;
    public boolean reachedStage3;

    public BaseAdInfo() {
    }

    protected BaseAdInfo(Parcel in) {
        timestamp = in.readLong();
        slotId = in.readString();
        sdkName = in.readString();
        ecpm = in.readString();
        tag = in.readString();
        unitType = in.readInt();
        biddingType = in.readInt();
        reachedStage2 = in.readByte() != 0;
        reachedStage3 = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(slotId);
        dest.writeString(sdkName);
        dest.writeString(ecpm);
        dest.writeString(tag);
        dest.writeInt(unitType);
        dest.writeInt(biddingType);
        dest.writeByte((byte) (reachedStage2 ? 1 : 0));
        dest.writeByte((byte) (reachedStage3 ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseAdInfo> CREATOR = new Creator<BaseAdInfo>() {
        @Override
        public BaseAdInfo createFromParcel(Parcel in) {
            return new BaseAdInfo(in);
        }

        @Override
        public BaseAdInfo[] newArray(int size) {
            return new BaseAdInfo[size];
        }
    };
}
