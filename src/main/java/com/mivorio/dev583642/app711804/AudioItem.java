/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new empty instance,
 * so a round trip only yields a fresh equivalent object. The private constructor leaves CREATOR as
 * the only way to create one from outside the class.
 */
package com.mivorio.dev583642.app711804;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
