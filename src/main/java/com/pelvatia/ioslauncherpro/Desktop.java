/*
 * Holds the desktop's pages as CellLayouts in pageLayouts and shows them through PagesAdapter,
 * whose count is that list's size. Adding and removing pages changes the list, notifies the
 * adapter and redraws the page indicator. Because getItemPosition always answers POSITION_NONE,
 * each notify makes the pager drop and re-add every page view. pagingEnabled turns page swipes off
 * and on.
 */
package com.pelvatia.ioslauncherpro;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import home.PageIndicator;
import model.DragItem;

/** The pager of the desktop's CellLayout pages (and of an open folder's pages). */
public class Desktop extends ViewPager {

    /** Told when the home enters and leaves edit mode. */
    public interface EditModeListener {
        void enableEditMode(View view);

        void exitEditMode();
    }

    public PagesAdapter pagesAdapter;
    public PageIndicator pageIndicator;
    public final List<CellLayout> pageLayouts = new ArrayList<>();
    public boolean pagingEnabled = true;

    public Desktop(Context context) {
        super(context);
    }

    public void setPageIndicator(PageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void addPage() {
        // The page takes its grid size, padding and wobbles from the adapter, so pagesAdapter must
        // be set first.
        CellLayout page = pagesAdapter.createPage();
        // A page added during edit mode enters it now. It has no items yet, but inEditMode makes
        // items added later wobble through CellLayout.addItem.
        if (LauncherAct.instance.getItemOptionView().getInEditMode()) page.enterEditMode(null);
        pageLayouts.add(page);
        pagesAdapter.notifyDataSetChanged();
        if (pageIndicator != null) pageIndicator.invalidate();
    }

    public void addItem(DragItem item, int page) {
        pageLayouts.get(page).addItem(item, page);
    }

    public List<CellLayout> getPagesViewList() {
        return pageLayouts;
    }

    public CellLayout getCurrentPageView() {
        // pageLayouts must not be empty; removeEmptyPages always keeps at least one page.
        return pageLayouts.get(getCurrentItem());
    }

    /** Drops the pages without items, keeping one, and stores the new page numbers of the rest. */
    public void removeEmptyPages() {
        // Walks from the end so a removal does not shift pages still to visit. Pages [A, empty,
        // empty] lose the last two, and three empty pages keep the first.
        for (int i = pageLayouts.size() - 1; i >= 0 && pageLayouts.size() > 1; i--) {
            if (pageLayouts.get(i).getChildCount() == 0) pageLayouts.remove(i);
        }
        // Items keep their old page number until this point. Items on page 2, after page 1 is
        // removed, become page 1 and are saved to the store.
        for (int page = 0; page < pageLayouts.size(); page++) {
            CellLayout layout = pageLayouts.get(page);
            for (int i = 0; i < layout.getChildCount(); i++) {
                DragItem item = (DragItem) layout.getChildAt(i).getTag();
                if (item.page != page) {
                    item.page = page;
                    LauncherAct.homeStore.saveItem(item);
                }
            }
        }
        if (pagesAdapter != null) pagesAdapter.notifyDataSetChanged();
        if (pageIndicator != null) pageIndicator.invalidate();
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, touches neither start nor continue a swipe, and the events stay with
        // the page's children.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public final class PagesAdapter extends PagerAdapter {
        public final Desktop desktop;
        public final int rows, columns, padding, paddingTop, paddingBottom;
        public final Animation wobbleIcon, wobbleWidget, wobbleWidgetFull;

        public PagesAdapter(Desktop desktop, int rows, int columns, int padding, int paddingTop, int paddingBottom,
                            Animation wobbleIcon, Animation wobbleWidget, Animation wobbleWidgetFull) {
            this.desktop = desktop;
            this.rows = rows;
            this.columns = columns;
            this.padding = padding;
            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;
            this.wobbleIcon = wobbleIcon;
            this.wobbleWidget = wobbleWidget;
            this.wobbleWidgetFull = wobbleWidgetFull;
        }

        public CellLayout createPage() {
            CellLayout page = new CellLayout(desktop.getContext(), wobbleIcon, wobbleWidget, wobbleWidgetFull);
            page.setGridSize(columns, rows);
            page.setPadding(padding, paddingTop, padding, paddingBottom);
            return page;
        }

        @Override
        public int getCount() {
            // Reads pageLayouts live, so any change to the list needs a notifyDataSetChanged, as
            // addPage and removeEmptyPages do.
            return pageLayouts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CellLayout page = pageLayouts.get(position);
            container.addView(page);
            // A page that was detached lost its items' wobble.
            if (page.inEditMode) page.enterEditMode(null);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is only detached; its CellLayout and items stay in pageLayouts for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on each notify, so removed or moved
            // pages show correctly.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
