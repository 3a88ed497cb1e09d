/*
 * Holds one drama entry as a flat set of public fields that list screens read and write directly,
 * and moves it between Android components as a Parcelable. toMap turns a few fields into string
 * pairs for key-value maps. writeToParcel works with the Parcel constructor, which reads the same
 * fields back in the same order. CREATOR is how the platform rebuilds instances, including each
 * nested child in list.
 */
package com.obbevel.mygold.drama;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obbevel.mygold.drama.model.DramaNextModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields carry no checks. Strings may be null, except where an initializer gives an empty string,
 * and that default lasts only until a parcel read overwrites it.
 */
@Keep
public class DramaItem implements Parcelable {

    public String id;
    public String src;
    public String scene;
    public String title = "";
    public String lookNum;

    public int current;

    public int totalOfEpisodes;

    public String introduce;

    public String duration = "";

    public String coverImgUrl;

    public String classifyId;

    public int status = 0;

    public String type;

    public String scriptName;

    public String scriptAuthor;

    public String scriptAuthorId;

    public String originalVideoUrl = "";

    public String reward;

    public String reward2;

    public String rewardDesc;

    /**
     * Starts true, and is carried through a parcel as a single byte.
     */
    public boolean itemViewLock = true;

    /**
     * Starts at -1, so toMap sends the string "-1" until a position is set.
     */
    public int pos = -1;

    public int rewardPd;

    public String statusDesc;

    public String col3Desc;

    public boolean history;

    public String videoProgress;

    public String time;

    public boolean isCard;

    public String style;


    /**
     * Nested items are parceled with writeTypedList, so each child goes through this same
     * writeToParcel in turn.
     */
    public List<DramaItem> list;
    /**
     * next is not written to the parcel, and neither are storyCoverImgType or itemType. After a
     * round trip they hold null or 0.
     */
    public DramaNextModel next;

    public int storyCoverImgType;

    public boolean itemFilling;

    public boolean hasLoadSuccessFromSdk = false;

    public String itemType;

    public String icpNo = "";

    public DramaItem() {
    }

    /**
     * Builds a new HashMap on each call. scene goes in under both "scene" and "refer". Ints become
     * strings by concatenation, so totalOfEpisodes 12 gives "12". Null fields such as
     * videoProgress go in as null values, which HashMap accepts.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("pos", pos + "");
        map.put("duration", duration);
        map.put("src", src);
        map.put("scene", scene);
        map.put("refer", scene);
        map.put("total", totalOfEpisodes + "");
        map.put("progress", videoProgress);
        return map;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows only five fields, which is enough to tell items apart in logs.
        return "DramaItem{" +
                "id='" + id + '\'' +
                ", src='" + src + '\'' +
                ", title='" + title + '\'' +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", hasLoadSuccessFromSdk=" + hasLoadSuccessFromSdk +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This write order is the parcel's layout. The Parcel constructor must read the same types
        // in the same sequence, or every later field shifts. A new field must be added to both
        // methods at the same position.
        dest.writeString(this.id);
        dest.writeString(this.src);
        dest.writeString(this.title);
        dest.writeString(this.lookNum);
        dest.writeString(this.introduce);
        dest.writeString(this.coverImgUrl);
        dest.writeInt(this.status);
        dest.writeInt(this.totalOfEpisodes);
        dest.writeString(this.type);
        dest.writeString(this.scriptName);
        dest.writeString(this.scriptAuthor);
        dest.writeString(this.scriptAuthorId);
        dest.writeString(this.classifyId);
        dest.writeString(this.duration);
        dest.writeString(this.originalVideoUrl);
        // Booleans take one byte, 1 for true and 0 for false. The constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.itemViewLock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rewardPd);
        dest.writeString(this.statusDesc);
        dest.writeString(this.col3Desc);
        dest.writeString(this.reward);
        dest.writeString(this.reward2);
        dest.writeString(this.rewardDesc);
        dest.writeInt(this.pos);
        dest.writeString(this.time);
        dest.writeInt(this.current);
        dest.writeString(this.scene);
        dest.writeByte(this.itemFilling ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoProgress);
        dest.writeByte(this.isCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasLoadSuccessFromSdk ? (byte) 1 : (byte) 0);
        dest.writeString(this.icpNo);
        dest.writeByte(this.history ? (byte) 1 : (byte) 0);
        dest.writeString(this.style);
        // A null list is written as a marker, and createTypedArrayList reads that marker back as
        // null.
        dest.writeTypedList(this.list);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Field initializers run first, so
     * defaults such as title "" are replaced by whatever was written, including null.
     */
    public DramaItem(Parcel in) {
        this.id = in.readString();
        this.src = in.readString();
        this.title = in.readString();
        this.lookNum = in.readString();
        this.introduce = in.readString();
        this.coverImgUrl = in.readString();
        this.status = in.readInt();
        this.totalOfEpisodes = in.readInt();
        this.type = in.readString();
        this.scriptName = in.readString();
        this.scriptAuthor = in.readString();
        this.scriptAuthorId = in.readString();
        this.classifyId = in.readString();
        this.duration = in.readString();
        this.originalVideoUrl = in.readString();
        this.itemViewLock = in.readByte() != 0;
        this.rewardPd = in.readInt();
        this.statusDesc = in.readString();
        this.col3Desc = in.readString();
        this.reward = in.readString();
        this.reward2 = in.readString();
        this.rewardDesc = in.readString();
        this.pos = in.readInt();
        this.time = in.readString();
        this.current = in.readInt();
        this.scene = in.readString();
        this.itemFilling = in.readByte() != 0;
        this.videoProgress = in.readString();
        this.isCard = in.readByte() != 0;
        this.hasLoadSuccessFromSdk = in.readByte() != 0;
        this.icpNo = in.readString();
        this.history = in.readByte() != 0;
        this.style = in.readString();
        // Each nested item is rebuilt through CREATOR, which calls this constructor again.
        this.list = in.createTypedArrayList(DramaItem.CREATOR);
    }

    public static final Creator<DramaItem> CREATOR = new Creator<DramaItem>() {
        @Override
        public DramaItem createFromParcel(Parcel source) {
            return new DramaItem(source);
        }

        @Override
        public DramaItem[] newArray(int size) {
            return new DramaItem[size];
        }
    };
}
