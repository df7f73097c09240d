/*
 * Lets a press of BACK reach the activity set through setSearchActivity before any input method
 * handles it, by tracking the key down and calling onBackPressed on the matching up. The activity
 * sits in a static field shared by all instances; while it is null, every key takes the default
 * path.
 */
package com.pelvatia.ioslauncherpro.customwidget.views.worldclock;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Search functionality layout
 */
public class AllCitiesSearchLayout extends RelativeLayout {

    public static Activity searchActivity;

    public AllCitiesSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setSearchActivity(Activity activity) {
        searchActivity = activity;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d("SearchLayout", "dispatchKeyEventPreIme(" + event + ")");
        if (searchActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            // Without a dispatcher state nothing is tracked, so BACK falls through to default
            // dispatch.
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    searchActivity.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
