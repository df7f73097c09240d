/*
 * Reads the item and its view from the item option view and closes the popup. It then runs the
 * action chosen by the menu entry's id: uninstall, app details, edit mode, removal from a folder,
 * settings, or the next widget colour. An id not listed does nothing.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import core.Utils;
import model.DragItem;
import popupmenu.MenuItem;
import settings.SettingsScreen;
import widgets.WidgetView;

/** Acts on the entry of the item popup menu that was tapped, then closes the menu. */
public class PopupCallback {
    public final ItemOptionView itemOptionView;
    public final LauncherAct home;

    public PopupCallback(ItemOptionView itemOptionView, LauncherAct home) {
        this.itemOptionView = itemOptionView;
        this.home = home;
    }

    public void onMenuItemClick(MenuItem menuItem) {
        DragItem item = itemOptionView.getDragItem();
        View view = itemOptionView.dragView;
        itemOptionView.dismissPopup();
        switch (menuItem.id) {
            case 83:
                // Sent through the home's activityLauncher rather than startActivity, asking the
                // system to uninstall the item's package.
                home.activityLauncher.launch(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", item.getPackageName(), null)));
                break;
            case 84:
                home.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", item.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 85:
                home.enableEditMode(view);
                break;
            case 86:
                ((CellLayout) view.getParent()).removeItem(view);
                home.folderOverlay.removeFromGroup(item);
                break;
            case 88:
                // No widget defines settings of its own, so this opens the launcher's settings.
                Utils.showScreen(new SettingsScreen().createView(), "SETTING");
                break;
            case 89:
                // The colour is an index into WidgetView.COLORS that wraps around: with four
                // colours, 3 becomes 0. It is saved before the redraw, so the stored and the shown
                // colour agree.
                item.color = (item.color + 1) % WidgetView.COLORS.length;
                LauncherAct.homeStore.saveItem(item);
                ((WidgetView) view).showColor();
                break;
        }
    }
}
