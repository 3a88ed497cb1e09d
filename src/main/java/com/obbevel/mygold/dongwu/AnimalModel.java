/*
 * Holds one animal entry, with an image resource id, optional text, a sound id or sound path and a
 * type string, and can be written to and rebuilt from a Parcel.
 */
package com.obbevel.mygold.dongwu;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AnimalModel implements Parcelable {
    public String animalType;
    public String desc;
    public int imgResId;
    public int soundId;
    public String soundPath;

    /**
     * Each constructor fills a different subset; unset strings stay null and unset ints stay 0,
     * and none of them sets animalType.
     */
    public AnimalModel(int imgResId, String soundPath) {
        this.imgResId = imgResId;
        this.soundPath = soundPath;
    }

    public AnimalModel(String desc, int imgResId, int soundId) {
        this.desc = desc;
        this.imgResId = imgResId;
        this.soundId = soundId;
    }

    public AnimalModel(int imgResId, String desc, String soundPath) {
        this.imgResId = imgResId;
        this.desc = desc;
        this.soundPath = soundPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    public AnimalModel(Parcel in) {
        animalType = in.readString();
        desc = in.readString();
        imgResId = in.readInt();
        soundId = in.readInt();
        soundPath = in.readString();
    }

    public static final Creator<AnimalModel> CREATOR = new Creator<AnimalModel>() {
        @Override
        public AnimalModel createFromParcel(Parcel in) {
            return new AnimalModel(in);
        }

        @Override
        public AnimalModel[] newArray(int size) {
            return new AnimalModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(animalType);
        dest.writeString(desc);
        dest.writeInt(imgResId);
        dest.writeInt(soundId);
        dest.writeString(soundPath);
    }
}
