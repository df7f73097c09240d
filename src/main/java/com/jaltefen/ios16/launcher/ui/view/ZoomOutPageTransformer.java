/*
 * ViewPager2 calls transformPage with each page's offset: 0 in the middle, ±1 one page away.
 */
package com.jaltefen.ios16.launcher.ui.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** Fades, shrinks and turns a page as it leaves the middle of the pager. */
public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {

    private final float minAlpha;
    private final float minScale;
    private final float maxRotation;

    public ZoomOutPageTransformer(float minAlpha, float minScale, float maxRotation) {
        this.minAlpha = minAlpha;
        this.minScale = minScale;
        this.maxRotation = maxRotation;
    }

    @Override
    public void transformPage(View page, float position) {
        // Fade and shrink stop at one page away. With minAlpha 0.5, minScale 0.8 and position 0.5,
        // alpha is 0.5 and scale is 0.9. The rotation has no cap and keeps growing with the
        // offset.
        float away = Math.min(1f, Math.abs(position));
        page.setAlpha(Math.max(minAlpha, 1f - away));
        page.setScaleX(1f - away * (1f - minScale));
        page.setScaleY(1f - away * (1f - minScale));
        page.setRotationY(position * maxRotation);
    }
}
