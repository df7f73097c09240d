/*
 * Builds and runs the context menu for system items on the desktop, such as the recycle bin and
 * the locked apps folder. createMenu stores the item and picks its rows by comparing the item's
 * label with localized strings. The recycle bin gets four rows, locked apps three, and any other
 * item two. onClick dispatches on the row's index tag, and indices 2 and 3 check the label again
 * because the same index means different actions for different items. The stored item stays null
 * until createMenu runs, so createMenu must come before showMenu and any click. Every click ends
 * in hideMenu, which removes the rows.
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
import com.calroro.os14launcher.dialogs.EmptyRecycleBinDialog;
import com.calroro.os14launcher.dialogs.PropertiesDialog;
import com.calroro.os14launcher.dialogs.UnlockAppsDialog;
import com.calroro.os14launcher.model.AppInfo;
import com.calroro.os14launcher.util.LauncherUtils;
import com.pelvatia.ioslauncherpro.R;

import desktop.CustomViews.DesktopView;

import java.io.File;
import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------
//___ONLY SYSTEM ITEMS HAS THIS CONTEXT MENU____
//--------------------------------------------------------------------------------------------------
public class SystemItemMenu implements View.OnClickListener {

    private final LinearLayout menu;
    private final View viewContainer;
    private final ImageView infoBtn;
    private final Context context;
    private final DesktopView desktopView;
    private final TextView titleTv;
    /**
     * Not final: replaced on every createMenu call, so the menu acts on the item it was last built
     * for.
     */
    private ViewItem viewItem;

    public SystemItemMenu(Context context,DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(this.context).inflate(R.layout.context_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);


        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);

        menu.removeAllViews();
    }

    public void createMenu(ViewItem item) {
        this.viewItem = item;
        titleTv.setText(R.string.systemMenu);
        //LIST ITEMS
        ArrayList<MenuItem> menuItems = new ArrayList<>();

        String[] namesList;
        int[] iconsList;
        int repeatCount;

        // Labels are matched against localized strings, so a change to those string resources
        // changes which row set an item gets.
        if(item.label.equals(context.getString(R.string.recycle_bin))) {
            iconsList = new int[]{R.drawable.folder_icon, R.drawable.remove,R.drawable.uninstall_white,R.drawable.properties_icon};
            namesList = new String[]{context.getString(R.string.open), context.getString(R.string.remove), context.getString(R.string.empty_recycle_bin), context.getString(R.string.properties)};
            // In each branch repeatCount equals the length of both arrays, so the loop below never
            // reads past them.
            repeatCount = 4;
        }else if(item.label.equals(context.getString(R.string.locked_apps)))
        {
            iconsList = new int[]{R.drawable.folder_icon, R.drawable.remove,R.drawable.unlocked_icon};
            namesList = new String[]{context.getString(R.string.open), context.getString(R.string.remove), context.getString(R.string.unlock_apps)};
            repeatCount =3;
        }
        else {
            iconsList = new int[]{R.drawable.folder_icon, R.drawable.remove};
            namesList = new String[]{context.getString(R.string.open), context.getString(R.string.remove)};
            repeatCount = 2;
        }

        // For example, for locked apps repeatCount is 3, giving open, remove and unlock apps rows
        // with tags 0 to 2.
        for (int i = 0; i < repeatCount; i++) {
            MenuItem subList = new MenuItem();
            subList.label = namesList[i];
            subList.icon = iconsList[i];
            menuItems.add(subList);
        }

        for (int i = 0; i < menuItems.size(); i++) {

            View menuItemView;
            LayoutInflater mInflater = LayoutInflater.from(context);

            // Only the final row gets the last-row layout; in the two-row case index 0 is plain
            // and index 1 is last.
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

    public void hideMenu() {
        menu.removeAllViews();
        this.viewContainer.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {

        // the info button (tag -1) only closes the menu
        if ((int) view.getTag() != -1)

            switch ((int) (view.getTag())) {
                case 0: {
                    open();
                    break;
                }
                case 1: {
                    remove();
                    break;
                }
                case 2: {
                    // Index 2 exists only for the recycle bin and locked apps, so these two label
                    // checks cover every row it can come from.
                    if(viewItem.label.equals(context.getString(R.string.recycle_bin))) {
                        emptyRecycleBin();
                    }
                    else if(viewItem.label.equals(context.getString(R.string.locked_apps)))
                    {
                        // Counts the locked apps stored for the current pager page; with none it
                        // shows a toast instead of the unlock dialog.
                        if(DataStore.getData(viewItem.label,"ASC",((MainActivity)context).view_pager_desktop.getCurrentItem()).size()==0)
                        {
                            Toast.makeText(context,"Locked apps not found",Toast.LENGTH_LONG).show();
                        }
                        else {
                            new UnlockAppsDialog((Activity)context,"unlock_all_apps").showDialog();

                        }
                    }
                    break;
                }
                case 3: {
                    // Row 3 exists only for the recycle bin, and properties checks that label
                    // again before opening the dialog.
                    properties();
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

    private void properties() {
        if(viewItem.label.equals(context.getString(R.string.recycle_bin)))
            new PropertiesDialog(context).showDialog();
    }

    private void emptyRecycleBin() {

        // listFiles returns null when the path is not a readable directory, and the check below
        // treats that like an empty bin.
        File[] arrayRec = LauncherUtils.getHiddenRecycleBin().listFiles();

        // A non-empty bin asks for confirmation through the dialog; an empty one only refreshes
        // the bin's icon and tells the user.
        if (arrayRec != null && arrayRec.length > 0)
            new EmptyRecycleBinDialog(context,desktopView).showDialog();
        else {
            ((MainActivity) context).changeRecycleBinIcon();
            Toast.makeText(context, R.string.recycle_bin_already_empty, Toast.LENGTH_SHORT).show();
        }

    }

    private void open() {

        // Locked apps open as a folder window; any other system item is launched through the
        // activity as an app entry built from its label and package with a transparent icon.
        if(viewItem.label.equals(context.getString(R.string.locked_apps)))
        {
            desktopView.createFolderWindow(viewItem.label);
        }
        else {
            ((MainActivity)context).onItemClickListener(new AppInfo(viewItem.label, false, R.drawable.transparent, viewItem.pkg, false), "");

        }

    }

    /**
     * Asks the activity to drop the shortcut while label and package are still set, then empties
     * the slot in memory by clearing its type, label and icon.
     */
    private void remove() {
        ((MainActivity) context).removeSysIconShortcut(viewItem.label,viewItem.pkg);
        viewItem.type = "AppEmpty";
        viewItem.label="";

        // The icon is recycled only if present, and the reference is cleared either way.
        if (viewItem.icon != null) viewItem.icon.recycle();
        viewItem.icon = null;

    }

    public View getMenu() {
        return viewContainer;
    }


}
