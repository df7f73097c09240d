/*
 * Bundles a category name with its list of app models so they can travel together in a Parcel; the
 * reading constructor and writeToParcel must keep the same field order.
 */
package com.jaltefen.ios16.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppCategoryInfoModel implements Parcelable {
    public static final CategoryCreator CREATOR = new CategoryCreator(null);
    public String categoryName;
    public List<ApplicationInfoModel> apps;

    public AppCategoryInfoModel(Parcel in) {
        categoryName = in.readString();
        // Reads the list written by writeTypedList through the app model's CREATOR; a null list
        // written as null reads back as null.
        apps = in.createTypedArrayList(ApplicationInfoModel.CREATOR);
    }

    public AppCategoryInfoModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeTypedList(apps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CategoryCreator implements Parcelable.Creator {
        /**
         * The marker argument is not used, and CREATOR passes null for it.
         */
        public CategoryCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return new AppCategoryInfoModel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new AppCategoryInfoModel[size];
        }
    }
}
