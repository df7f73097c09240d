/*
 * Builds and runs the context menu for an app folder on the desktop, with rows for open, rename,
 * remove, add apps and change folder icon. Each instance is bound to one folder item and the
 * desktop view. The constructors inflate the shared context_menu layout, createMenu fills five
 * rows tagged 0 to 4, and onClick runs the matching action and then always hides the menu. Several
 * actions cast the context to MainActivity and reach into its desktop view and page pager, so the
 * menu works only when created from that activity. Hiding removes all rows, so createMenu is
 * needed before each showMenu.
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

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dialogs.RenameDialog;
import com.pelvatia.ioslauncherpro.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------
//___ONLY APP FOLDER ITEMS HAS THIS CONTEXT MENU____
//--------------------------------------------------------------------------------------------------
public class ItemContextMenu implements View.OnClickListener {

    private final LinearLayout menu;
    private final View viewContainer;
    private final Context context;
    /**
     * Optional callback; it stays null with the three-argument constructor, and openItem checks
     * for that.
     */
    private OnViewClickListener mOnViewClickListener;
    /**
     * Folder the menu acts on; its label serves as the folder key for opening, storage and app
     * lists.
     */
    private final ViewItem viewItem;
    private final DesktopView desktopView;
    private final TextView titleTv;

    public ItemContextMenu(Context context, ViewItem viewItem, DesktopView desktopView) {
        this.viewItem = viewItem;
        this.desktopView = desktopView;
        this.context = context;

        viewContainer = LayoutInflater.from(this.context).inflate(R.layout.context_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);

        menu.removeAllViews();
    }

    /**
     * Same setup as the other constructor, plus a listener notified when the folder is opened.
     */
    public ItemContextMenu(Context context, ViewItem viewItem, DesktopView desktopView, OnViewClickListener mOnViewClickListener) {
        this.viewItem = viewItem;
        this.desktopView = desktopView;
        this.context = context;
        this.mOnViewClickListener = mOnViewClickListener;

        viewContainer = LayoutInflater.from(this.context).inflate(R.layout.context_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);

        menu.removeAllViews();
    }

    public void createMenu() {

        titleTv.setText(R.string.systemMenu);

        //LIST ITEMS
        ArrayList<MenuItem> menuItems = new ArrayList<>();

        // The position sets the onClick case: 0 open, 1 rename, 2 remove, 3 add apps, 4 change
        // icon.
        int[] iconsList = new int[]{ R.drawable.folder_icon, R.drawable.rename, R.drawable.remove,
                R.drawable.add_apps_icon, R.drawable.theme_icon_pack};
        for (int i = 0; i < iconsList.length; i++) {

            MenuItem item = new MenuItem();

            if(i == 0){
                item.label = context.getString(R.string.open);
                item.icon = iconsList[i];

            }else if(i==1){
                item.label = context.getString(R.string.rename);
                item.icon = iconsList[i];

            } else if(i==2){
                item.label = context.getString(R.string.remove);
                item.icon = iconsList[i];

            } else if(i==3){
                item.label = context.getString(R.string.add_apps);
                item.icon = iconsList[i];

            } else{
                item.label = context.getString(R.string.change_foler_icon);
                item.icon = iconsList[i];

            }


            menuItems.add(item);
        }

        for (int i = 0; i < menuItems.size(); i++) {

            View menuItemView;
            LayoutInflater mInflater = LayoutInflater.from(context);

            // There is no special first-row layout here: with five rows, indices 0 to 3 use the
            // plain layout and only index 4 uses the last-row layout.
            if (i < menuItems.size() - 1) {
                menuItemView = mInflater.inflate(R.layout.menu_item, null, false);
            } else {
                menuItemView = mInflater.inflate(R.layout.last_desktop_menu_item, null, false);
            }

            TextView menuItemName = menuItemView.findViewById(R.id.item_text);
            menuItemName.setText(menuItems.get(i).label);

            View menuItemImage = menuItemView.findViewById(R.id.item_image);
            menuItemImage.setBackgroundResource(menuItems.get(i).icon);

            this.menu.addView(menuItemView);
            menuItemView.setTag(i);
            menuItemView.setOnClickListener(this);

        }

    }

    /**
     * Unlike the desktop menu, this does not notify the desktop view; it only clears the rows and
     * hides the container.
     */
    public void hideMenu(){
        menu.removeAllViews();
        this.viewContainer.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {

        if((int) view.getTag() == -1)
            startInfoActivity();
        else
            switch ((int) (view.getTag())) {
                case 0: {
                    openItem();
                    break;
                }
                case 1: {
                    renameItem();
                    break;
                }
                case 2: {
                    removeItem();
                    break;
                }
                case 3: {
                    addApps();
                    break;
                }
                case 4: {
                    chageIcon();
                    break;
                }
            }

        hideMenu();
    }

    public void showMenu(int x, int y) {

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);

    }

    private void openItem() {

        // The listener is told first, with fixed arguments 0 and 0, and then the folder window is
        // built from the folder's label.
        if (mOnViewClickListener != null) mOnViewClickListener.onItemClick(0,0);
        desktopView.createFolderWindow(viewItem.label);

    }

    private void renameItem() {
        // The final true argument is passed through to the rename dialog along with this folder
        // item.
        new RenameDialog(context,viewItem,desktopView,true).showDialog();
    }

    private void removeItem() {

        // Deletes the stored folder by its label and page, then turns the slot into an empty one
        // in memory.
        FolderStore.deleteAppFolder(viewItem.label, viewItem.pageNo);
        viewItem.type = "AppEmpty";

        // The icon is recycled and the reference dropped, so nothing draws a recycled icon later.
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
        if (desktopView != null) {
            desktopView.invalidate();
            // If a folder window is open and this folder sits inside another folder, the window is
            // removed and rebuilt for the parent so it no longer lists the removed folder; folders
            // placed directly on the desktop only need the invalidate above.
            if(((MainActivity)context).desktopView.appFolderWindow!=null && !this.viewItem.parentFolder.equals("Desktop")){

                ((MainActivity)context).desktopView.removeView(((MainActivity)context).desktopView.appFolderWindow.getMenu());
                ((MainActivity)context).desktopView.createFolderWindow(this.viewItem.parentFolder);

            }

        }
    }

    private void addApps() {
        // Counts the folder's current entries on the visible pager page; below 20 it opens the app
        // picker with request code 41 and the folder name and page as extras. So 19 entries still
        // allow adding, while 20 show the limit toast.
        if (DataStore.getData(viewItem.label,"ASC",((MainActivity)context).view_pager_desktop.getCurrentItem()).size() < 20) {
            ((Activity) context).startActivityForResult(new Intent(context, AppsListActivity.class).putExtra("isAddApps", true).putExtra("folderName", viewItem.label).putExtra("pageNo", ((MainActivity) context).view_pager_desktop.getCurrentItem()), 41);
        } else {
            Toast.makeText(context, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the whole item to the activity's folder icon dialog.
     */
    private void chageIcon() {
        ((MainActivity)context).changeFolderIconDialog(viewItem);
    }

    public View getMenu() {
        return viewContainer;
    }

    public void startInfoActivity() {

        Toast.makeText(context,"TODO Item",Toast.LENGTH_LONG).show();

    }

}
