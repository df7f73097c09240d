/*
 * Holds one launcher app entry (names, icon URI, type, ordering, hidden flag, package and version)
 * and flattens it into a Parcel field by field. writeToParcel and the reading constructor use the
 * same sequence, and CREATOR rebuilds entries, including those inside category lists.
 */
package com.jaltefen.ios16.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationInfoModel implements Parcelable {
    public static final AppInfoCreator CREATOR = new AppInfoCreator(null);
    public String appName;
    public String activityName;
    public String className;
    /**
     * appId is not part of the parcel, so a copy read from a Parcel has appId 0.
     */
    public int appId;
    public String iconUri;
    public String adType;
    public int sortOrder;
    public boolean hidden;
    public int flags;
    public String packageName;
    public int versionCode;

    /**
     * Follows the exact write order: four strings, a byte, two ints, a string, an int, then
     * className last.
     */
    public ApplicationInfoModel(Parcel in) {
        appName = in.readString();
        activityName = in.readString();
        iconUri = in.readString();
        adType = in.readString();
        // Any nonzero byte reads as hidden, and writeToParcel writes only 1 or 0.
        hidden = in.readByte() != 0;
        sortOrder = in.readInt();
        flags = in.readInt();
        packageName = in.readString();
        versionCode = in.readInt();
        className = in.readString();
    }

    public ApplicationInfoModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(activityName);
        dest.writeString(iconUri);
        dest.writeString(adType);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(sortOrder);
        // The parameter named flags shadows the field, so this.flags is needed to write the stored
        // value and not the Parcel write flags.
        dest.writeInt(this.flags);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(className);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class AppInfoCreator implements Parcelable.Creator {
        public AppInfoCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new ApplicationInfoModel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new ApplicationInfoModel[size];
        }
    }
}
