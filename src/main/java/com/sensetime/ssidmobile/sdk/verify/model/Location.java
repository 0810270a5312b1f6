/*
 * An immutable face box that can cross component or process boundaries as a Parcelable. The four
 * edges are written and read back in one fixed order: left, top, right, bottom.
 */
package com.sensetime.ssidmobile.sdk.verify.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the face lies in an {@link STImage}: its bounding box in pixels.
 */
public class Location implements Parcelable {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Location(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The read order must match writeToParcel. Any mismatch silently swaps edges.
     */
    protected Location(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        right = in.readInt();
        bottom = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static CREATOR, which the framework looks up to rebuild
     * instances.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
