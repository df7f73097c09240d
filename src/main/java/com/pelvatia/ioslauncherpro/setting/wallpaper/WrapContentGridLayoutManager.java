/*
 * Plain grid layout manager that only passes the context and span count on to GridLayoutManager.
 */
package com.pelvatia.ioslauncherpro.setting.wallpaper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
