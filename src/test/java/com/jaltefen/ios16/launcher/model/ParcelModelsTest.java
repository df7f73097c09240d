/*
 * Writes a category holding one app, then a wallpaper record, into a single Parcel and reads both
 * back in the same order. The assertions check which fields survive the trip.
 */
package com.jaltefen.ios16.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ParcelModelsTest {

    @Test
    public void categoryWithAppsAndWallpaperSurviveAParcel() {
        ApplicationInfoModel app = new ApplicationInfoModel();
        app.appName = "Notes";
        app.packageName = "com.example.notes";
        app.className = "com.example.notes.Main";
        app.appId = 7;
        app.hidden = true;
        app.flags = 3;
        app.versionCode = 12;
        AppCategoryInfoModel category = new AppCategoryInfoModel();
        category.categoryName = "Tools";
        category.apps = Collections.singletonList(app);

        Parcel parcel = Parcel.obtain();
        // Both objects share one parcel, so the reads below must follow the write order. The
        // wallpaper read starts at the right offset only if the category CREATOR consumes exactly
        // what writeToParcel wrote.
        category.writeToParcel(parcel, 0);
        new AppWallpaperInfo(5, 0xFF112233, 80).writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before reading.
        parcel.setDataPosition(0);
        AppCategoryInfoModel readCategory = (AppCategoryInfoModel) AppCategoryInfoModel.CREATOR.createFromParcel(parcel);
        AppWallpaperInfo readWallpaper = (AppWallpaperInfo) AppWallpaperInfo.CREATOR.createFromParcel(parcel);

        assertEquals("Tools", readCategory.categoryName);
        ApplicationInfoModel readApp = readCategory.apps.get(0);
        assertEquals("Notes", readApp.appName);
        assertEquals("com.example.notes", readApp.packageName);
        assertEquals("com.example.notes.Main", readApp.className);
        // appId was set to 7 but is expected back as 0, so appId is not among the fields carried
        // through the parcel, while hidden, flags and versionCode are.
        assertEquals(0, readApp.appId);
        assertTrue(readApp.hidden);
        assertEquals(3, readApp.flags);
        assertEquals(12, readApp.versionCode);
        assertEquals(5, readWallpaper.resourceId);
        assertEquals(0xFF112233, readWallpaper.color);
        assertEquals(80, readWallpaper.opacity);
    }
}
