/*
 * Side submenu for adding and removing desktop pages, opened from the desktop long-press menu.
 * createMenu builds two rows tagged 0 and 1. onClick either adds a page through PageManager or,
 * when more than one page exists, asks for confirmation before removePage runs. removePage lowers
 * the stored page count, deletes the page's items, renumbers later pages and resyncs
 * MainActivity's pager adapter, so the context must be MainActivity. The isDesktopPageShowing flag
 * is set by showMenu and cleared by both hide methods, and the desktop menu reads it to decide
 * whether to hide or recreate this panel.
 */
package desktop.Menus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dialogs.DeletePageDialog;
import com.calroro.os14launcher.util.LauncherUtils;
import com.pelvatia.ioslauncherpro.R;

import b1.PageManager;
import desktop.CustomViews.DesktopView;
import y0.PageHelper;

import java.util.ArrayList;

public class DesktopPageMenu implements View.OnClickListener {

    private final Context context;
    private final LinearLayout menu;
    private final TextView titleTv;
    private final DesktopView desktopView;
    private final View viewContainer;
    /**
     * True between showMenu and either hide call; it is read through isDesktopPageMenuShowing.
     */
    private boolean isDesktopPageShowing = false;

    public DesktopPageMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;

        viewContainer = LayoutInflater.from(context).inflate(R.layout.context_menu, null, false);
        // The view with id ll_main is made invisible here, while the other two menus in this
        // package leave it as inflated.
        viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView info = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        info.setOnClickListener(this);

        info.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * Empties a page view and calls its refreshAppGrid; a null view is skipped.
     */
    private void removeDeletedPageViews(DesktopView dv) {
        if (dv != null) {
            dv.removeAllViews();
            dv.refreshAppGrid();
        }
    }

    /**
     * Runs only when at least two pages exist, because onClick checks that before showing the
     * dialog. curPage is the pager's current index, and totalPages is the stored count before the
     * deletion.
     */
    private void removePage() {

        int curPage = ((MainActivity) context).view_pager_desktop.getCurrentItem();
        int totalPages = LauncherUtils.getPageCount(context);

        // DESTROY MUSIC WIDGET
        if (PageHelper.getPageWidget("Widgets", false, 10007, curPage) != null) {
            // If the page being deleted holds that widget, the activity's media player is released
            // and the reference dropped before the page's items are deleted.
            if (((MainActivity) context).mMusicWidget != null) {
                ((MainActivity) context).mMusicWidget.releaseMediaPlayer();
                ((MainActivity) context).mMusicWidget = null;
            }
        }

        // Two paths: deleting a page before the last one needs the later pages renumbered, while
        // deleting the last page only needs the pager to step back by one. Example: with 4 pages,
        // deleting index 1 renumbers pages 2 and 3 to 1 and 2.
        if (((MainActivity) context).view_pager_desktop.getCurrentItem() < (totalPages - 1)) {

            LauncherUtils.setPageCount(context, totalPages - 1);

            // Delete Items of the Page current
            PageHelper.deletePageItems(curPage);

            // Shift the numbers of the following pages down by one
            for (int i = 0; i < totalPages; i++) {
                // Runs in ascending order so each page moves into the slot just freed; with
                // curPage 1 and 4 pages, page 2 becomes 1 and then page 3 becomes 2.
                if (i > curPage) {
                    PageHelper.updatePageNo(i, i - 1);
                }
            }

            // The old last view no longer has a page behind it, so it is cleared. When going from
            // two pages while the adapter holds three views, view 1 is cleared as well.
            removeDeletedPageViews(((MainActivity) context).desktopViewPagerAdapter.views.get(totalPages - 1));
            if (totalPages == 2 && ((MainActivity) context).desktopViewPagerAdapter.views.size() == 3) {
                removeDeletedPageViews(((MainActivity) context).desktopViewPagerAdapter.views.get(1));
            }

            ((MainActivity) context).desktopViewPagerAdapter.notifyDataSetChanged();
            // After the adapter is notified, the view at curPage is cleared and refreshed so it
            // shows the page that moved into that index.
            removeDeletedPageViews(((MainActivity) context).desktopViewPagerAdapter.views.get(curPage));

        } else {

            LauncherUtils.setPageCount(context, totalPages - 1);

            // Delete Items of the Page current
            PageHelper.deletePageItems(curPage);

            // Last-page path: with 3 pages and curPage 2, the count becomes 2 and the pager moves
            // to index 1.
            removeDeletedPageViews(((MainActivity) context).desktopViewPagerAdapter.views.get(curPage));
            ((MainActivity) context).desktopViewPagerAdapter.notifyDataSetChanged();
            ((MainActivity) context).view_pager_desktop.setCurrentItem(curPage - 1);

        }

        ((MainActivity) context).setViewPagerIsCreated();
        ((MainActivity) context).viewPagerCount = totalPages - 1;
        ((MainActivity) context).desktopViewPagerAdapter.notifyDataSetChanged();
        ((MainActivity) context).view_pager_desktop.setOffscreenPageLimit(totalPages - 1);

    }

    /**
     * Appends rows without clearing first; the hide methods empty the container, so calling this
     * twice without a hide in between would add the rows twice.
     */
    public void createMenu() {
        titleTv.setText(R.string.desktopMenu);

        final ArrayList<z0.MenuItem> items = new ArrayList<z0.MenuItem>();
        final int[] imgInts = {R.drawable.add_page, R.drawable.remove_page};

        for (int i = 0; i < imgInts.length; i++) {
            z0.MenuItem item = new z0.MenuItem();

            if (i == 0) {
                item.label = context.getString(R.string.add_page);
                item.icon = imgInts[i];
            } else {
                item.label = context.getString(R.string.remove_page);
                item.icon = imgInts[i];
            }

            items.add(item);
        }

        for (int i = 0; i < items.size(); i++) {
            LayoutInflater factory = LayoutInflater.from(context);
            View view;
            // Row 0 uses the first_white_desktop_menu_item layout and row 1 uses
            // last_desktop_menu_item.
            if (i == 0) {
                view = factory.inflate(R.layout.first_white_desktop_menu_item, null,
                        false);
            } else {
                view = factory.inflate(R.layout.last_desktop_menu_item, null, false);
            }

            TextView menuName = view.findViewById(R.id.item_text);

            menuName.setText(items.get(i).label);

            ImageView menuImg = view.findViewById(R.id.item_image);
            menuImg.setBackgroundResource(items.get(i).icon);

            menu.addView(view);

            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    /**
     * Closes only this panel and does not call desktopView.hideMenu; the desktop menu uses it when
     * it switches to another submenu, whereas hideMenu also hides the DesktopView's menu.
     */
    public void hideDesktopPageMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isDesktopPageShowing = false;
    }

    public void hideMenu() {
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
        isDesktopPageShowing = false;
    }

    @Override
    public void onClick(View v) {

        if ((Integer) v.getTag() != -1) {

            switch ((Integer) v.getTag()) {

                case 0:
                    PageManager.addPage(context);
                    break;

                case 1:
                    int totalPages = LauncherUtils.getPageCount(context);
                    // At least one page must remain. The dialog defers removePage to its onOk
                    // callback, so the hideMenu call below runs before any deletion.
                    if (totalPages > 1) {
                        new DeletePageDialog((Activity) context, "delete_page_confirmation", 0,
                                        new d0.OkListener() {

                                            @Override
                                            public void onOk() {

                                                removePage();

                                            }
                                        })
                                .showDialog();
                    } else {
                        Toast.makeText(context, "Minimum desktop page limit reached", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;

            }

        }

        // Every click closes the menu, including the info icon, whose tag -1 matches no case here.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        isDesktopPageShowing = true;
    }

    public View getMenu() {
        return viewContainer;
    }

    public boolean isDesktopPageMenuShowing() {
        return isDesktopPageShowing;
    }
}
