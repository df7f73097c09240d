package model;

import android.content.Intent;

import com.pelvatia.ioslauncherpro.util.ContainerType;
import com.pelvatia.ioslauncherpro.util.ItemVisibility;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the home: a row of the store's home or widget table, placed on a grid.
 */
public class DragItem {

    /**
     * In ItemOptionView's menu, SHORTCUT and APP are apps, GROUP and FIXED_ICON (the settings icon)
     * are edited or removed, CUSTOM_VIEW is a widget with a colour and WIDGET has settings only.
     */
    public enum ItemType { SHORTCUT, APP, GROUP, FIXED_ICON, ACTION, CUSTOM_VIEW, WIDGET }

    public String id;
    public ItemType type = ItemType.SHORTCUT;
    public String label;
    public int cellX, cellY;
    public int spanH = 1, spanV = 1;
    public Intent intent;
    /** The stored intent URI, the group's sub ids or a widget's name. */
    public String data;
    public final List<DragItem> subItems = new ArrayList<>();
    public int page;
    public ContainerType container = ContainerType.Desktop;
    public ItemVisibility state = ItemVisibility.Visible;
    public String title;
    /** A widget's card colour, an index into WidgetView.COLORS. */
    public int color;

    public String getPackageName() {
        return intent != null && intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
    }
}
