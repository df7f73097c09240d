/*
 * Builds and drives the desktop's long-press menu: eight rows (customize, wallpapers, widgets,
 * desktop pages, create folder, desktop icons, refresh desktop, settings) are inflated into one
 * container, and each row is tagged with its index so a single onClick can dispatch. The first
 * four rows open side submenus owned by the DesktopView. Before showing one, the matching helper
 * hides whichever of the other three is showing, so only one submenu is open at a time. The other
 * rows open a dialog or hand off to MainActivity, which the context must be because several
 * actions cast it, and then close this menu. Call createMenu, then showMenu; hideMenu empties the
 * rows, so createMenu must run again before the next show.
 */
package desktop.Menus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dialogs.ConfirmDialog;
import com.calroro.os14launcher.dialogs.FolderDialog;
import com.calroro.os14launcher.dialogs.IconsDialog;
import com.calroro.os14launcher.util.LauncherUtils;
import com.pelvatia.ioslauncherpro.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

public class DesktopContextMenu implements View.OnClickListener {

    private final Context context;
    private final View viewContainer;
    private final LinearLayout menu;
    private final DesktopView desktopView;
    private final TextView titleTv;
    public SharedPreferences.Editor editor;

    public DesktopContextMenu(Context context, DesktopView desktopView) {

        this.desktopView = desktopView;
        this.context = context;

        // Inflated once with no parent. The caller attaches it through getMenu, and showMenu and
        // hideMenu only change its position and visibility.
        viewContainer = LayoutInflater.from(context).inflate(R.layout.context_menu, null, false);

        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView info = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        info.setOnClickListener(this);

        // Tag -1 marks the info icon so onClick can tell it apart from the rows, which are tagged
        // 0 to 7.
        info.setTag(-1);
        // Empties the container so that createMenu starts with no rows.
        menu.removeAllViews();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    /**
     * Widgets submenu: hides the wallpaper, customize and page submenus if they are showing. It
     * then asks the DesktopView to create the widgets menu only when none exists or it is hidden,
     * so a second tap while it is open does nothing.
     */
    private void addWidgets() {

        if (desktopView.wallpaperMenu != null && desktopView.wallpaperMenu.isWallpaperMenuShowing())
            desktopView.wallpaperMenu.hideWallpaperMenu();

        if (desktopView.customizeMenu != null && desktopView.customizeMenu.isCustomizeMenuShowing())
            desktopView.customizeMenu.hideCustomizeMenu();

        if (desktopView.desktopPageMenu != null && desktopView.desktopPageMenu.isDesktopPageMenuShowing())
            desktopView.desktopPageMenu.hideDesktopPageMenu();
        if (desktopView.widgetsMenu == null)
            desktopView.createWidgetsMenu();
        else if (!desktopView.widgetsMenu.isWidgetsMenuShowing())
            desktopView.createWidgetsMenu();

    }

    /**
     * Same pattern for the customize submenu: the three sibling panels are hidden first so two
     * side panels never overlap.
     */
    private void customize() {

        if (desktopView.widgetsMenu != null && desktopView.widgetsMenu.isWidgetsMenuShowing())
            desktopView.widgetsMenu.hideWidgetMenu();

        if (desktopView.wallpaperMenu != null && desktopView.wallpaperMenu.isWallpaperMenuShowing())
            desktopView.wallpaperMenu.hideWallpaperMenu();

        if (desktopView.desktopPageMenu != null && desktopView.desktopPageMenu.isDesktopPageMenuShowing())
            desktopView.desktopPageMenu.hideDesktopPageMenu();

        if (desktopView.customizeMenu == null)
            desktopView.createCustomizeMenu();
        else if (!desktopView.customizeMenu.isCustomizeMenuShowing())
            desktopView.createCustomizeMenu();
    }

    /**
     * Same pattern for the desktop page submenu, whose showing state comes from its
     * isDesktopPageShowing flag.
     */
    private void desktopPageMenu() {

        if (desktopView.widgetsMenu != null && desktopView.widgetsMenu.isWidgetsMenuShowing())
            desktopView.widgetsMenu.hideWidgetMenu();

        if (desktopView.wallpaperMenu != null && desktopView.wallpaperMenu.isWallpaperMenuShowing())
            desktopView.wallpaperMenu.hideWallpaperMenu();

        if (desktopView.customizeMenu != null && desktopView.customizeMenu.isCustomizeMenuShowing())
            desktopView.customizeMenu.hideCustomizeMenu();

        if (desktopView.desktopPageMenu == null)
            desktopView.createDesktopPageMenu();
        else if (!desktopView.desktopPageMenu.isDesktopPageMenuShowing())
            desktopView.createDesktopPageMenu();

    }

    /**
     * Asks for confirmation before rebuilding the grid. The dialog is given the value from
     * LauncherUtils.getGridPos, and only its onOk path calls MainActivity.refreshGridSize, so
     * declining leaves the layout as it is.
     */
    private void refreshDesktopView() {

        final int rows = LauncherUtils.getGridPos(context);

        new ConfirmDialog((Activity) context, rows, "refresh_grid_view_confirmation", new d0.OkListener() {
                    @Override
                    public void onOk() {

                        ((MainActivity) context).refreshGridSize();

                    }
                })
                .showDialog();

    }

    /**
     * Same pattern for the wallpaper submenu: widgets, customize and page panels are hidden before
     * it is created.
     */
    private void wallPapers() {

        if (desktopView.widgetsMenu != null && desktopView.widgetsMenu.isWidgetsMenuShowing())
            desktopView.widgetsMenu.hideWidgetMenu();

        if (desktopView.customizeMenu != null && desktopView.customizeMenu.isCustomizeMenuShowing())
            desktopView.customizeMenu.hideCustomizeMenu();

        if (desktopView.desktopPageMenu != null && desktopView.desktopPageMenu.isDesktopPageMenuShowing())
            desktopView.desktopPageMenu.hideDesktopPageMenu();

        if (desktopView.wallpaperMenu == null)
            desktopView.createWallpaperMenu();
        else if (!desktopView.wallpaperMenu.isWallpaperMenuShowing())
            desktopView.createWallpaperMenu();

    }

    public void createMenu() {
        titleTv.setText(R.string.desktopMenu);

        // Each entry carries a label and a drawable id; position i in this list must match case i
        // in onClick and the arrow test below, so inserting an icon shifts every following action.
        final ArrayList<z0.MenuItem> items = new ArrayList<>();
        final int[] imgInts = {
                R.drawable.customize,
                R.drawable.background_white,
                R.drawable.widget_icon,
                R.drawable.desktop,
                R.drawable.folder_icon,
                R.drawable.desktop_icon,
                R.drawable.refresh_desktop,
                R.drawable.settings_icon
        };

        for (int i = 0; i < imgInts.length; i++) {
            z0.MenuItem item = new z0.MenuItem();

            // Indices 0 to 6 each get their own label; index 7, the last icon, falls to the final
            // branch and gets the settings label.
            if (i == 0) {
                item.label = context.getString(R.string.customize);
                item.icon = imgInts[i];
            } else if (i == 1) {
                item.label = context.getString(R.string.wallpapers);
                item.icon = imgInts[i];
            } else if (i == 2) {
                item.label = context.getString(R.string.widgets);
                item.icon = imgInts[i];
            } else if (i == 3) {
                item.label = context.getString(R.string.desktop_pages);
                item.icon = imgInts[i];
            } else if (i == 4) {
                item.label = context.getString(R.string.create_folder);
                item.icon = imgInts[i];
            } else if (i == 5) {
                item.label = context.getString(R.string.desktop_icons);
                item.icon = imgInts[i];
            }  else if (i == 6) {
                item.label = context.getString(R.string.refresh_desktop);
                item.icon = imgInts[i];
            } else {
                item.label = context.getString(R.string.settings_launcher);
                item.icon = imgInts[i];
            }

            items.add(item);

        }

        for (int i = 0; i < items.size(); i++) {
            LayoutInflater factory = LayoutInflater.from(context);
            View view;

            // Every row but the last uses menu_item, and the last uses last_desktop_menu_item;
            // with eight rows, indices 0 to 6 get the first layout and 7 the second.
            if (i < items.size() - 1) {
                view = factory.inflate(R.layout.menu_item, null, false);
            } else {
                view = factory.inflate(R.layout.last_desktop_menu_item, null, false);
            }

            TextView menuName = view.findViewById(R.id.item_text);
            menuName.setText(items.get(i).label);

            ImageView menuImg = view.findViewById(R.id.item_image);
            menuImg.setBackgroundResource(items.get(i).icon);

            // Only rows 0 to 3 show the right arrow, matching the rows that open a submenu and
            // keep this menu open in onClick.
            if (i == 0 || i == 1 || i == 2 || i == 3) {
                view.findViewById(R.id.iv_right_arrow).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
            }

            menu.addView(view);

            // The tag is the row index that onClick switches on.
            view.setTag(i);
            view.setOnClickListener(this);
        }


    }

    /**
     * Empties the rows, tells the DesktopView to hide the menu, then hides the container, so
     * createMenu has to rebuild the rows before the menu is shown again.
     */
    public void hideMenu() {
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Tag -1 is the info icon; any other tag is a row index set in createMenu.
        if ((Integer) v.getTag() != -1) {

            switch ((Integer) v.getTag()) {

                case 0:
                customize();
                    break;

                case 1:
                wallPapers();
                    break;

                case 2:
                addWidgets();
                    break;

                case 3:
                desktopPageMenu();
                    break;

                case 4:
                createFolder();
                    break;

                case 5:
                desktopIcons();
                    break;

                case 6:
                refreshDesktopView();
                    break;

                case 7:
                settings();
                    break;

            }

        } else {
            startInfoActivity();
        }

        // Rows 0 to 3 keep this menu open beside their submenu. Every other tag, including -1 from
        // the info icon, closes it. For rows 4 to 7 the dialog or settings call has already
        // started when the menu closes.
        if ((Integer) v.getTag() != 0 && (Integer) v.getTag() != 1
                && (Integer) v.getTag() != 2 && (Integer) v.getTag() != 3) {
            hideMenu();
        }

    }

    /**
     * Moves the container to pixel offsets x and y within its parent and shows it; it does not
     * rebuild the rows.
     */
    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    private void createFolder() {
        // The DesktopView is passed to the folder dialog along with the context.
        new FolderDialog(context, desktopView).showDialog();
    }

    private void desktopIcons() {

        new IconsDialog(context).showDialog();

    }

    /**
     * Depends on the context being MainActivity.
     */
    private void settings() {
        ((MainActivity) context).openLauncherSettings();
    }

    private void startInfoActivity() {

        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();

    }

    public View getMenu() {
        return viewContainer;
    }
}
