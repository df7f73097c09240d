/*
 * Scales every laid-out child by its distance from the list's horizontal centre. It does this
 * after each layout pass and each horizontal scroll, so items grow as they near the middle.
 */
package com.jaltefen.ios16.launcher.ui.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list whose items shrink with their distance from the centre. */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        zoom();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        zoom();
        return scrolled;
    }

    private void zoom() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Scale falls from 1 at the centre to 0.8 at half the width away or more. For a width
            // of 1000 and a child centre at 750: 1 - 0.2 * 250/500 = 0.9. max(1, middle) avoids a
            // division by zero before the width is known.
            float scale = 1f - 0.2f * Math.min(1f, Math.abs(middle - childMiddle) / Math.max(1f, middle));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
