/*
 * Watches every touch on its way to the children and turns a long enough vertical drag into a
 * panel change. A down only records the start point, and later moves are measured from it. Once a
 * move expands or collapses a panel, the intercept returns true and the layout takes the rest of
 * the gesture. setPanelState shows the chosen panel, hides the others, then tells the listeners
 * and the callback.
 */
package com.jaltefen.ios16.launcher.ui.view.panelslidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import callbacks.PanelLayoutCallback;

/**
 * Child 0 is the content; the other children are panels, shown one at a time. A drag down from the
 * top tenth expands the first panel when it starts right of the middle of the screen, else the
 * second; a drag up collapses it.
 */
public class CustomPanelLayout extends FrameLayout {

    public enum PanelState { EXPANDED, COLLAPSED }

    public interface PanelSlideListener {
        void onPanelStateChanged(View panel, PanelState state);
    }

    public final List<PanelSlideListener> panelSlideListeners = new ArrayList<>();
    public PanelLayoutCallback panelLayoutCallback;
    public int screenWidth;

    private PanelState panelState = PanelState.COLLAPSED;
    private boolean touchEnabled = true;
    private int panelIndex = 1;
    private float downX;
    private float downY;

    public CustomPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        panelState = state;
        // Children from index 1 up are panels. At most the one at panelIndex is visible, and
        // collapsing hides them all.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(state == PanelState.EXPANDED && i == panelIndex ? VISIBLE : GONE);
        }
        // Iterates under the list's lock, so code that changes the list elsewhere must hold the
        // same lock.
        synchronized (panelSlideListeners) {
            for (PanelSlideListener listener : panelSlideListeners) listener.onPanelStateChanged(getChildAt(panelIndex), state);
        }
        if (panelLayoutCallback != null) panelLayoutCallback.onPanelStateChanged(state);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slide(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        slide(event);
        // Returning touchEnabled keeps the taken gesture coming here, so later moves still reach
        // slide.
        return touchEnabled;
    }

    private boolean slide(MotionEvent event) {
        if (!touchEnabled) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = event.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // With a height of 2000, the drag must start above y 200 and move down by more than the
        // touch slop.
        if (panelState == PanelState.COLLAPSED && downY < getHeight() / 10f && dy > slop) {
            // The right half picks child 1. The left half picks child 2, or the last child if
            // there are fewer than three.
            panelIndex = downX > screenWidth / 2f ? 1 : Math.min(2, getChildCount() - 1);
            setPanelState(PanelState.EXPANDED);
            return true;
        }
        if (panelState == PanelState.EXPANDED && dy < -slop) {
            setPanelState(PanelState.COLLAPSED);
            return true;
        }
        return false;
    }
}
