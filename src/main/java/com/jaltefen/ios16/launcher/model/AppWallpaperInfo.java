/*
 * Carries a wallpaper's resource id, color and opacity as three ints through a Parcel, written and
 * read in the same order.
 */
package com.jaltefen.ios16.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppWallpaperInfo implements Parcelable {
    public static final WallpaperCreator CREATOR = new WallpaperCreator(null);
    public int resourceId;
    public int color;
    public int opacity;

    /**
     * The read order must match writeToParcel (resourceId, color, opacity); swapping two reads
     * silently swaps their values, because all three are ints.
     */
    public AppWallpaperInfo(Parcel in) {
        resourceId = in.readInt();
        color = in.readInt();
        opacity = in.readInt();
    }

    public AppWallpaperInfo(int resourceId, int color, int opacity) {
        this.resourceId = resourceId;
        this.color = color;
        this.opacity = opacity;
    }

    /**
     * Leaves all three values at 0.
     */
    public AppWallpaperInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeInt(color);
        dest.writeInt(opacity);
    }

    public static final class WallpaperCreator implements Parcelable.Creator {
        public WallpaperCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new AppWallpaperInfo(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new AppWallpaperInfo[size];
        }
    }
}
