/*
 * Carries one raw image buffer with its height, width, pixel format code, orientation code and an
 * optional Location, and moves it between Android components as a Parcelable. Instances come from
 * the six-argument constructor, the five-argument constructor, or a Builder from creator() whose
 * public fields are set directly; the last two routes leave location null. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR is what the platform
 * calls to rebuild an instance from a Parcel.
 */
package com.sensetime.ssidmobile.sdk.verify.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Title: STImage
 * @Description: 图像的相关信息
 */
public final class STImage implements Parcelable {
    public static final Parcelable.Creator<STImage> CREATOR = new Parcelable.Creator<STImage>() {
        /**
         * unwrap数据
         */
        @Override
        public STImage createFromParcel(Parcel source) {
            return new STImage(source);
        }

        @Override
        public STImage[] newArray(int size) {
            return new STImage[size];
        }
    };
    public final int format;
    /**
     * Holds the caller's array reference as given, not a copy, so final fixes only the reference;
     * later changes to the array's contents show through in this image.
     */
    public final byte[] data;
    public final int height;
    public final int width;
    public final Location location;
    public final int orientation;

    /**
     * Builder has no location field, so images built this way always carry a null location; the
     * values pass through the five-argument constructor.
     */
    public STImage(Builder builder) {
        this(Builder.getData(builder), Builder.getHeight(builder), Builder.getWidth(builder), Builder.getFormat(builder), Builder.getOrientation(builder));
    }

    /**
     * 构造函数
     *
     * @param data        图像数据
     * @param height      图像高度
     * @param width       图像宽度
     * @param format      图像格式 {@link STPixelFormat}
     * @param orientation 图像方向 {@link com.sensetime.ssidmobile.sdk.verify.model.STImageOrientation}
     */
    public STImage(byte[] data, int height, int width, int format, int orientation) {
        this(data, height, width, format, orientation, null);
    }

    /**
     * 构造函数
     *
     * @param data        图像数据
     * @param height      图像高度
     * @param width       图像宽度
     * @param format      图像格式 {@link STPixelFormat}
     * @param orientation 图像方向 {@link com.sensetime.ssidmobile.sdk.verify.model.STImageOrientation}
     * @param location    {@link Location}
     */
    public STImage(byte[] data, int height, int width, int format, int orientation, Location location) {
        this.data = data;
        this.height = height;
        this.width = width;
        this.format = format;
        this.orientation = orientation;
        this.location = location;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: byte array, height, width, format,
     * orientation, location; reordering either side shifts every later int into the wrong field.
     */
    public STImage(Parcel parcel) {
        this.data = parcel.createByteArray();
        this.height = parcel.readInt();
        this.width = parcel.readInt();
        this.format = parcel.readInt();
        this.orientation = parcel.readInt();
        // Location's own class loader is passed so the nested Parcelable can be resolved; a null
        // written by writeParcelable reads back as null.
        this.location = (Location) parcel.readParcelable(Location.class.getClassLoader());
    }

    public static Builder creator() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * wrap数据
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(format);
        dest.writeInt(orientation);
        dest.writeParcelable(location, flags);
    }


    public static final class Builder {
        public byte[] data;
        public int height;
        public int width;
        public int format;
        public int orientation;

        public static byte[] getData(Builder b) {
            return b.data;
        }

        public static int getHeight(Builder b) {
            return b.height;
        }

        public static int getWidth(Builder b) {
            return b.width;
        }

        public static int getFormat(Builder b) {
            return b.format;
        }

        public static int getOrientation(Builder b) {
            return b.orientation;
        }
    }
}
