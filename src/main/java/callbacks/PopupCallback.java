package callbacks;

import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import popupmenu.MenuItem;

/** Acts on the entry of the item popup menu that was tapped. */
public class PopupCallback {
    public final ItemOptionView itemOptionView;
    public final LauncherAct home;

    public PopupCallback(ItemOptionView itemOptionView, LauncherAct home) {
        this.itemOptionView = itemOptionView;
        this.home = home;
    }

    public void onMenuItemClick(MenuItem item) {
        itemOptionView.dismissPopup();
    }
}
