package com.obbevel.mygold.message;

import android.os.Parcel;
import android.os.Parcelable;

/** Asks the app to open a page or run an action, with up to three parameters. */
public class GotoPageMessage implements Parcelable {
    public String action;
    public String param0;
    public String param1;
    public String param2;
    /** The page that sent the message. */
    public String page;
    public String from;
    public String eventId;
    public boolean checkStack;
    public boolean notInBaseActivity;

    public GotoPageMessage(String action) {
        this.action = action;
    }

    public GotoPageMessage(String action, String param0) {
        this(action);
        this.param0 = param0;
    }

    public GotoPageMessage(String action, String param0, String param1) {
        this(action, param0);
        this.param1 = param1;
    }

    public GotoPageMessage(String action, String param0, String param1, String param2) {
        this(action, param0, param1);
        this.param2 = param2;
    }

    public GotoPageMessage(String action, String param0, String param1, String param2, String from) {
        this(action, param0, param1, param2);
        this.from = from;
    }

    protected GotoPageMessage(Parcel in) {
        action = in.readString();
        param0 = in.readString();
        param1 = in.readString();
        param2 = in.readString();
        page = in.readString();
        from = in.readString();
        eventId = in.readString();
        checkStack = in.readByte() != 0;
        notInBaseActivity = in.readByte() != 0;
    }

    public String getAction() {
        return action;
    }

    public String getParam0() {
        return param0;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(param0);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(page);
        dest.writeString(from);
        dest.writeString(eventId);
        dest.writeByte((byte) (checkStack ? 1 : 0));
        dest.writeByte((byte) (notInBaseActivity ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GotoPageMessage> CREATOR = new Creator<GotoPageMessage>() {
        @Override
        public GotoPageMessage createFromParcel(Parcel in) {
            return new GotoPageMessage(in);
        }

        @Override
        public GotoPageMessage[] newArray(int size) {
            return new GotoPageMessage[size];
        }
    };
}
