/*
 * Long-press menu for a single desktop item, with two rows, Open and Remove, tagged 0 and 1.
 * createMenu stores the ViewItem the actions use, so it must run before showMenu; onClick
 * dispatches by tag and then always hides the menu. Opening notifies the optional
 * ViewClickListener and passes MainActivity, which the context must be, a new AppModel built from
 * the item's label and pkg. Removing deletes the item's record, marks it empty and, for an item
 * inside a folder, rebuilds that folder's window.
 */
package desktop.Menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppModel;
import com.pelvatia.ioslauncherpro.R;

import a1.ViewClickListener;
import desktop.CustomViews.DesktopView;
import y0.PageHelper;
import z0.MenuItem;
import z0.ViewItem;

import java.util.ArrayList;

public class ItemContextMenu implements View.OnClickListener {

    private final View viewContainer;
    private final LinearLayout menu;

    private final Context context;

    private final TextView titleTv;

    private final DesktopView desktopView;

    /**
     * Set by createMenu and null until then, so openItem and removeItem rely on createMenu having
     * run.
     */
    private ViewItem viewItem;

    /**
     * Set only by the three-argument constructor and null otherwise, which openItem checks before
     * calling it.
     */
    private ViewClickListener mOnViewClickListener;

    public ItemContextMenu(Context context, DesktopView desktopView) {

        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.context_menu,
                null, false);

        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView info = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        info.setOnClickListener(this);

        info.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * The listener gets 0, 0 rather than a position. The AppModel carries the item's label and pkg
     * together with the filetype_dir drawable and false flags.
     */
    private void openItem() {
        if (mOnViewClickListener != null)
            mOnViewClickListener.onItemClick(0, 0);

        ((MainActivity) context).onItemClickListener(new AppModel(viewItem.label, false,
                R.drawable.filetype_dir, viewItem.pkg, false), "");
    }

    private void removeItem() {
        PageHelper.deleteItem(viewItem);

        // The item stays in place but its type becomes AppEmpty, and a non-null icon is recycled
        // and set to null.
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }

        // An item whose parentFolder is not Desktop sits in a folder. If MainActivity's desktop
        // view has a folder window, that window's view is removed and a new window is created for
        // the same folder.
        if (desktopView != null && ((MainActivity) context).desktopView.appFolderWindow != null && !viewItem.parentFolder.equals("Desktop")) {
            ((MainActivity) context).desktopView.removeView(((MainActivity) context).desktopView.appFolderWindow.getMenu());
            ((MainActivity) context).desktopView.createFolderWindow(viewItem.parentFolder);
        }

    }

    public void createMenu(ViewItem viewItem) {

        this.viewItem = viewItem;

        titleTv.setText(R.string.systemMenu);

        final ArrayList<MenuItem> items = new ArrayList<>();
        final int[] imgInts = {R.drawable.folder_icon, R.drawable.remove};

        for (int i = 0; i < imgInts.length; i++) {
            MenuItem item = new MenuItem();

            if (i == 0) {
                item.label = context.getString(R.string.open);
                item.icon = imgInts[i];
            } else {
                item.label = context.getString(R.string.remove);
                item.icon = imgInts[i];
            }

            items.add(item);
        }

        for (int i = 0; i < items.size(); i++) {
            LayoutInflater factory = LayoutInflater.from(context);
            View view;

            // With two rows, row 0 uses menu_item and row 1, the last, uses
            // last_desktop_menu_item.
            if (i < items.size() - 1)
                view = factory.inflate(R.layout.menu_item, null, false);
            else
                view = factory.inflate(R.layout.last_desktop_menu_item, null, false);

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
     * Unlike the two desktop menus, this does not call desktopView.hideMenu; it only empties and
     * hides the container.
     */
    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if ((Integer) v.getTag() != -1) {

            switch ((Integer) v.getTag()) {
                case 0:
                    openItem();
                    break;

                case 1:
                    removeItem();
                    break;
            }

        } else {
            startInfoActivity();
        }

        // Every click closes the menu and empties it, so createMenu must run again with an item
        // before the next show.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public View getMenu() {
        return viewContainer;
    }

    public void startInfoActivity() {

        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();

    }

    /**
     * Same setup as the two-argument constructor, plus the listener that openItem notifies before
     * opening the item.
     */
    public ItemContextMenu(Context context, DesktopView desktopView, ViewClickListener onViewClickListener) {

        this.desktopView = desktopView;

        this.context = context;

        this.mOnViewClickListener = onViewClickListener;

        viewContainer = LayoutInflater.from(context).inflate(R.layout.context_menu,
                null, false);

        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView info = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);

        info.setOnClickListener(this);

        info.setTag(-1);
        menu.removeAllViews();
    }

}
