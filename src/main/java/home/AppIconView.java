/*
 * Builds one grid cell: a vertical column with the icon, sized by the icon size setting, and a
 * one-line label, with the badge laid over the top end corner. iconOf picks the drawable by item
 * type, then from AppLoader's cache, then from the package manager. A tap goes to open by item
 * type, and a long press goes to ItemLongClickListener. removePackage strips a package's app from
 * this cell or from the group it shows.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import common.BadgeView;
import core.AppLoader;
import core.Utils;
import model.DragItem;
import settings.AppSettings;
import settings.SettingsScreen;

/**
 * The icon and label of an app, a group or the launcher's settings on a grid. A tap opens the
 * app, the group's folder or the settings screen.
 */
public class AppIconView extends BadgeView {
    public final DragItem item;
    public final ImageView icon;
    public final TextView label;

    public AppIconView(Context context, DragItem item) {
        super(context);
        this.item = item;
        // packageName belongs to BadgeView; it is set before the badge is added and updated at the
        // end of the constructor, and removePackage compares against it.
        packageName = item.getPackageName();
        int size = AppSettings.getInstance().getIconSize();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageDrawable(iconOf(context, item));
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        label = new TextView(context);
        // A group shows its title when it has one; any other item, and a group without a title,
        // shows its label.
        label.setText(item.type == DragItem.ItemType.GROUP && item.title != null ? item.title : item.label);
        // The colour comes from the home's scheme only when the home and its scheme exist;
        // otherwise white, so an icon built before the home is ready still draws.
        label.setTextColor(LauncherAct.instance != null && LauncherAct.instance.colorScheme != null ? LauncherAct.instance.colorScheme.labelColor : Color.WHITE);
        label.setTextSize(12);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        column.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the column, so in the FrameLayout it draws above the icon.
        addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(this::open);
        setOnLongClickListener(new ItemLongClickListener(item));
        updateBadge(true);
    }

    static Drawable iconOf(Context context, DragItem item) {
        if (item.type == DragItem.ItemType.FIXED_ICON) return context.getDrawable(R.drawable.ic_setting);
        if (item.type == DragItem.ItemType.GROUP) return context.getDrawable(R.drawable.folder);
        Intent intent = item.intent;
        if (intent != null && intent.getComponent() != null) {
            // The cache key is class name, "##", then package, so a component a.b/a.b.Main looks
            // up "a.b.Main##a.b".
            Drawable cached = AppLoader.getInstance(context).icons.get(intent.getComponent().getClassName() + "##" + intent.getComponent().getPackageName());
            if (cached != null) return cached;
            try {
                return context.getPackageManager().getActivityIcon(intent.getComponent());
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // An app that is gone shows the default icon.
            }
        }
        return context.getPackageManager().getDefaultActivityIcon();
    }

    public void open(View view) {
        LauncherAct home = LauncherAct.instance;
        // In edit mode a tap does nothing; there the long press drags the item instead.
        if (home.getItemOptionView().getInEditMode()) return;
        if (item.type == DragItem.ItemType.GROUP) {
            home.folderOverlay.open(item, this);
        } else if (item.type == DragItem.ItemType.FIXED_ICON) {
            Utils.showScreen(new SettingsScreen().createView(), "SETTING");
        } else if (item.intent != null) {
            // The flag goes on a copy, so the item's stored intent is left unchanged; NEW_TASK
            // lets the start work from a context that is not an activity.
            getContext().startActivity(new Intent(item.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Takes the package's app off this icon: an app icon of the package leaves its grid and the
     * store; a group drops the sub items of the package.
     */
    public void removePackage(String pkg) {
        if (item.type == DragItem.ItemType.GROUP) {
            // The loop walks backwards, so removing index i never shifts a sub item that has not
            // been checked yet.
            for (int i = item.subItems.size() - 1; i >= 0; i--) {
                DragItem sub = item.subItems.get(i);
                if (pkg.equals(sub.getPackageName())) {
                    item.subItems.remove(i);
                    LauncherAct.homeStore.deleteItem(sub);
                }
            }
            // The group is saved even when none of its sub items matched.
            LauncherAct.homeStore.saveGroup(item);
        } else if (pkg.equals(packageName) && getParent() instanceof CellLayout) {
            ((CellLayout) getParent()).removeItem(this);
        }
    }
}
