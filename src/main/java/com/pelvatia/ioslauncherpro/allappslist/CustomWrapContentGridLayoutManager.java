/*
 * Grid layout manager whose vertical scrolling can be switched off and which catches
 * index-out-of-bounds errors from a layout pass, logging them instead of letting them propagate.
 */
package com.pelvatia.ioslauncherpro.allappslist;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.LauncherAct;

public class CustomWrapContentGridLayoutManager extends GridLayoutManager {

    /**
     * False makes canScrollVertically report false whatever the base class says.
     */
    public boolean scrollEnabled = true;

    public CustomWrapContentGridLayoutManager(Context context,int spanCount) {
        super(context,spanCount);
        // Registers itself with the launcher's item option view, so LauncherAct.instance must
        // already be set when this is constructed.
        LauncherAct.instance.getItemOptionView().setGridLayoutManager(this);
    }

    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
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
