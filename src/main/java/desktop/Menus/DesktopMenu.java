/*
 * Builds and runs the context menu for the empty desktop, with rows for camera, wallpapers and
 * gallery. The constructor inflates the shared context_menu layout once and keeps it. createMenu
 * fills the row container, and showMenu makes it visible at a position. A row click runs its
 * action and then hideMenu. Rows are told apart by their integer view tag, which is also the case
 * index in onClick. Hiding removes every row, so createMenu has to run again before each showMenu
 * or the menu shows no rows.
 */
package desktop.Menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.background.WallpapersCategoryActivity;
import com.calroro.os14launcher.util.LauncherUtils;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.pelvatia.ioslauncherpro.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

//--------------------------------------------------------------------------------------------------
//___ONLY DESKTOP ITEMS HAS THIS CONTEXT MENU____
//--------------------------------------------------------------------------------------------------
public class DesktopMenu implements View.OnClickListener {

    /**
     * Row container; emptied on every hide so the rows are rebuilt fresh each time.
     */
    private final LinearLayout menu;
    /**
     * Root view handed out by getMenu for the caller to attach; its visibility is what shows or
     * hides the menu.
     */
    private final View viewContainer;
    private final Context context;
    private final DesktopView desktopView;
    /**
     * Set by showMenu and cleared by both hide methods, so it tracks whether this desktop menu is
     * currently on screen.
     */
    private boolean isWallpaperMenuShowing = false;
    private final TextView titleTv;

    public DesktopMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;

        // Inflated without a parent, so the caller must add getMenu() to a layout before showMenu
        // has any visible effect.
        viewContainer = LayoutInflater.from(this.context).inflate(R.layout.context_menu, null, false);

        View ll_main = viewContainer.findViewById(R.id.ll_main);
        // Hidden for this menu only; the title and info button looked up below are still wired.
        ll_main.setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        // Tag -1 marks the info button so onClick can tell it apart from rows, which are tagged 0
        // and up.
        infoBtn.setTag(-1);

        menu.removeAllViews();

    }

    public void createMenu() {

        titleTv.setText(R.string.desktopMenu);

        //LIST ITEMS
        ArrayList<MenuItem> menuItems = new ArrayList<>();

        // The order here fixes each row's index and so its case in onClick: 0 camera, 1
        // wallpapers, 2 gallery.
        int[] iconsList = new int[]{R.drawable.camera_menu_icon, R.drawable.wallpaper_icon ,R.drawable.gallery_menu_icon};
        for (int i = 0; i < iconsList.length; i++) {

            MenuItem item = new MenuItem();

            if(i==0){
                item.label = context.getString(R.string.camera);
                item.icon = iconsList[i];

            }else if(i==1){
                item.label = context.getString(R.string.wallpapers);
                item.icon = iconsList[i];

            }else{
                item.label = context.getString(R.string.gallery);
                item.icon = iconsList[i];

            }

            menuItems.add(item);
        }

        for(int i =0;i<menuItems.size();i++){

            View menuItemView;
            LayoutInflater mInflater = LayoutInflater.from(context);

            // Picks a layout by position: with three rows, index 0 gets the first-row layout,
            // index 1 passes i < 2 and gets the plain layout, and index 2 gets the last-row
            // layout.
            if (i == 0) {
                menuItemView = mInflater.inflate(R.layout.first_white_desktop_menu_item, null, false);
            } else if (i < menuItems.size() - 1) {
                menuItemView = mInflater.inflate(R.layout.menu_item, null, false);
            } else {
                menuItemView = mInflater.inflate(R.layout.last_desktop_menu_item, null, false);
            }


            TextView menuItemName = menuItemView.findViewById(R.id.item_text);
            menuItemName.setText(menuItems.get(i).label);

            View menuItemImage = menuItemView.findViewById(R.id.item_image);
            menuItemImage.setBackgroundResource(menuItems.get(i).icon);

            this.menu.addView(menuItemView);
            // The tag is the row's index, read back in onClick to choose the action.
            menuItemView.setTag(i);
            menuItemView.setOnClickListener(this);
        }

    }

    public void hideMenu() {
        menu.removeAllViews();
        // Also tells the desktop view its menu is gone, unlike hideWallpaperMenu, which only hides
        // this view.
        desktopView.hideMenu();
        this.viewContainer.setVisibility(View.GONE);

        isWallpaperMenuShowing =false;

    }

    public void hideWallpaperMenu() {
        menu.removeAllViews();
        this.viewContainer.setVisibility(View.GONE);

        isWallpaperMenuShowing =false;

    }


    @Override
    public void onClick(View view) {

        // Every clickable view here carries an Integer tag, so the cast holds; the menu closes
        // afterwards whatever was clicked.
        if((int) view.getTag() == -1)
            startInfoActivity();
        else
            switch ((int) (view.getTag())) {
                case 0: {
                    camera();
                    break;
                }
                case 1: {
                    wallpaper();
                    break;
                }
                case 2: {
                    gallery();
                    break;
                }
            }

        hideMenu();
    }

    /**
     * Only positions and shows the existing container, using the coordinates as its X and Y; it
     * does not rebuild rows.
     */
    public void showMenu(int x, int y) {

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);

        isWallpaperMenuShowing =true;
    }

    private void camera() {
        // The context must be an Activity or the cast throws; the photo comes back through that
        // Activity's result callback.
        ImagePicker.Companion.with((Activity) context).cameraOnly().start();
    }

    private void gallery() {
        // Without storage permission it requests it with request code 40 and opens nothing; the
        // gallery opens only when permission is already granted.
        if (!LauncherUtils.hasPermissions(context, MainActivity.STORAGE_PERMISSION)) {
            EasyPermissions.requestPermissions((Activity) context,context.getString(R.string.rationale_gallery_storage),
                    40, MainActivity.STORAGE_PERMISSION);
        } else {
            LauncherUtils.openGallery((Activity) context);
        }
    }

    /**
     * Opens the wallpaper category screen with request code 22, so its result returns to the
     * Activity's onActivityResult, and plays the right-slide transition.
     */
    private void wallpaper() {
        ((Activity) context).startActivityForResult(new Intent(context, WallpapersCategoryActivity.class), 22);
        ((Activity) context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    public View getMenu() {
        return viewContainer;
    }

    public boolean isWallpaperMenuShowing() {
        return isWallpaperMenuShowing;
    }

    public void startInfoActivity() {

        Toast.makeText(context,"TODO Item",Toast.LENGTH_LONG).show();

    }

}
