/*
 * Sets the shared LauncherState.appDrawerOpen each time the parent pager selects a page: true only
 * at index 2, false on any other page.
 */
package home;

import androidx.viewpager.widget.ViewPager;

import com.pelvatia.ioslauncherpro.ParentDesktop;

import state.LauncherState;

/** Notes whether the app list, the parent pager's page 2, shows. */
public class ParentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ParentDesktop parentDesktop;

    public ParentPageChangeListener(ParentDesktop parentDesktop) {
        this.parentDesktop = parentDesktop;
    }

    @Override
    public void onPageSelected(int position) {
        LauncherState.appDrawerOpen = position == 2;
    }
}
