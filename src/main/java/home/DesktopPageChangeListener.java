/*
 * Redraws the desktop's page indicator on each page change, so its opaque dot follows the page;
 * nothing happens without an indicator.
 */
package home;

import androidx.viewpager.widget.ViewPager;

import com.pelvatia.ioslauncherpro.Desktop;

/** Moves the desktop's page dot with the page. */
public class DesktopPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Desktop desktop;

    public DesktopPageChangeListener(Desktop desktop) {
        this.desktop = desktop;
    }

    @Override
    public void onPageSelected(int position) {
        if (desktop.pageIndicator != null) desktop.pageIndicator.invalidate();
    }
}
