/*
 * Hosts three horizontally paged screens and decides, for each touch, whether a drag pages this
 * outer pager or goes to its children. DesktopPagerAdapter's constructor builds the pages once
 * into pagesViewList through createPage, whose initStep counter picks the first page with a new
 * blur view, then the given second page, then an inflated app list. On page 1, touch interception
 * and canScroll leave edge strips, the indicator-to-dock band and inner-pager drags to the
 * children. pagingEnabled gates all paging.
 */
package com.pelvatia.ioslauncherpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import common.DebugLog;
import home.AppListView;
import imaging.BitmapUtils;
import jp.wasabeef.blurry.Blurry;

public final class ParentDesktop extends ViewPager
{
    public AppListView appList;
    public ImageView backgroundBlurView;
    public ImageView appListBlurView;
    /**
     * Counts createPage calls: 0, 1 and 2 yield the first, second and app list page, and any later
     * value yields null, so it must be 0 when a DesktopPagerAdapter is built.
     */
    public int initStep = 0;
    public boolean pagingEnabled = true;
    /**
     * Filled by the adapter constructor in position order, so an index here equals a pager
     * position for getCurrentPageView and instantiateItem.
     */
    public final List<RelativeLayout> pagesViewList = new ArrayList<>();
    public boolean swipeEnabled = true;

    /**
     * Skips a null view or a null wallpaper bitmap; otherwise the blur runs off the main thread
     * and fills the view later, so the view is still unchanged when this returns.
     */
    private void setWallpaper(ImageView wallpaperBlur) {
        if(wallpaperBlur != null) {
            Bitmap bitmap = BitmapUtils.loadWallpaper(LauncherAct.instance);
            if (bitmap != null) {
                // blur the wallpaper into the view on a background thread
                Blurry.with(LauncherAct.instance).radius(25).sampling(4).color(Color.parseColor("#00000000"))
                        .async().from(bitmap).into(wallpaperBlur);
            }
        }
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager calls this for itself and for nested children; returning true makes the outer
        // pager leave the drag to the children.
        if (v instanceof ViewPager) {
            int currentItem = ((ViewPager) v).getCurrentItem();
            if(LauncherAct.instance.folderOverlay.getVisibility()==VISIBLE)
                return true;
            // In the band above the dock on page 1 (the page indicator), the
            // inner pages pager decides. The outer pager takes the drag only when a left swipe
            // comes from the inner pager's last page or a right swipe comes from its first page.
            if (currentItem == 1 && y >= swipeBandBottom - swipeBandHeight && y < swipeBandBottom)
            {
                if(LauncherAct.instance.pages.getAdapter()==null) return false;
                // Example with an inner pager of 4 pages: at item 3 with dx -30 this returns false
                // and the outer pager moves; at item 0 with dx 30 it also returns false; at item 1
                // any dx returns true.
                if (LauncherAct.instance.pages.getAdapter().getCount() - 1 == LauncherAct.instance.pages.getCurrentItem() && dx < 0) {
                    return false;
                } else return LauncherAct.instance.pages.getCurrentItem() != 0 || dx <= 0;
            }
            // Below the band on page 1, on the dock, this pager never pages.
            if (currentItem == 1 && y >= swipeBandBottom)
                return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Fires only while the inner pager shows its first page, swipeEnabled is still set and the
        // offset is under half a page; for example 0.3 qualifies and 0.6 does not.
        if(LauncherAct.instance.pages.getCurrentItem()==0 && swipeEnabled && 0.5F>positionOffset){
            DebugLog.log(new StringBuilder().append("position: ").append(position).append(", Offset: ").append(positionOffset)
                    .append(", offsetPixels: "), positionOffsetPixels, ", Dir: Left , Should not move", "Offset Parent Desktop:");
            swipeEnabled = false;
            // Reports page 1 at rest to the base class before the real position is reported below;
            // clearing swipeEnabled first keeps this to a single time.
            super.onPageScrolled(1, 0.0F, 0);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * The band covers the touch's y from swipeBandBottom - swipeBandHeight up to, but not including,
     * swipeBandBottom, the dock's top. For example, 1000 and 60 give y from 940 to 999.
     */
    public int swipeBandBottom;
    public int swipeBandHeight;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // On page 1, touches within half a margin of the left or right screen edge are left to the
        // children. For example, a margin of 40 leaves x < 20 to them. The band from the page
        // indicator down to the dock is also left to them.
        if (this.getCurrentItem() == 1) {

            // Integer division: a margin of 41 gives an edge strip of 20.
            if(event.getX()<LauncherAct.margin/2)
                return false;
            if (event.getX() > LauncherAct.instance.screenWidth - LauncherAct.margin/2){
                return false;
            }
            // Both ends are inclusive, so a touch exactly at dockY still goes to the children.
            if (event.getY() >= LauncherAct.instance.pageIndicatorY - LauncherAct.instance.pagePaddingBottom && event.getY()<= LauncherAct.instance.dockY) {
                return false;
            }
        }
        return (pagingEnabled && super.onInterceptTouchEvent(event));
    }

    public ParentDesktop(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void refreshWallpapers(){
        setWallpaper(backgroundBlurView);
        setWallpaper(appListBlurView);
    }


    public AppListView getAppList()
    {
        return this.appList;
    }

    /**
     * Throws IndexOutOfBoundsException until a DesktopPagerAdapter has filled the list.
     */
    public final RelativeLayout getCurrentPageView()
    {
        return this.pagesViewList.get(getCurrentItem());
    }

    public final class DesktopPagerAdapter extends PagerAdapter
    {
        public final ParentDesktop desktop;
        public final RelativeLayout secondPage;
        public final RelativeLayout firstPage;

        public DesktopPagerAdapter(ParentDesktop parentDesktop, RelativeLayout secondPage, RelativeLayout firstPage)
        {
            this.desktop = parentDesktop;
            this.secondPage = secondPage;
            this.firstPage = firstPage;
            // Clearing first makes a new adapter replace earlier pages instead of appending to
            // them; the three calls must run in this order so positions 0, 1 and 2 match initStep.
            desktop.getPagesViewList().clear();
            desktop.getPagesViewList().add(createPage());
            desktop.getPagesViewList().add(createPage());
            desktop.getPagesViewList().add(createPage());
            // A limit of 3 keeps every page instantiated, so destroyItem is not reached during
            // normal paging.
            setOffscreenPageLimit(3);
            refreshWallpapers();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getCount()
        {
            return this.desktop.getPagesViewList().size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Every data change removes and re-adds all pages, and instantiateItem hands back the
            // same stored views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            RelativeLayout page = this.desktop.getPagesViewList().get(position);
            // addView throws if the page already has a parent, so each stored page must be
            // detached by destroyItem before it is instantiated again.
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        public final RelativeLayout createPage()
        {
            int thisStep = initStep;
            if(thisStep==0){
                initStep++;
                backgroundBlurView = new ImageView(desktop.getContext());
                backgroundBlurView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                firstPage.addView(backgroundBlurView);
                return firstPage;
            }
            if(thisStep==1){
                initStep++;
                return secondPage;
            }
            if(thisStep==2){
                initStep++;
                // No root is given, so the inflated layout's own root must be a RelativeLayout for
                // the cast to work.
                RelativeLayout appListLayout =  (RelativeLayout) LayoutInflater.from(LauncherAct.instance).inflate(R.layout.app_list_layout,null);
                appListBlurView = appListLayout.findViewById(R.id.blur_iv);
                appList = new AppListView(appListLayout,desktop.getContext(),LauncherAct.instance);
                return appListLayout;
            }
            return null;
        }
    }

    public final List<RelativeLayout> getPagesViewList(){return this.pagesViewList;}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
}
