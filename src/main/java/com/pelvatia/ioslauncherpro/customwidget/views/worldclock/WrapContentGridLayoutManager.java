/*
 * A grid layout manager whose only change is to catch an IndexOutOfBoundsException thrown while
 * laying out children, log it, and return normally so the exception does not reach the
 * RecyclerView.
 */
package com.pelvatia.ioslauncherpro.customwidget.views.worldclock;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {

            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {

            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }

    }
}
