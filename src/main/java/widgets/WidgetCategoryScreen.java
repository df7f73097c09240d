package widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import java.util.UUID;

import model.DragItem;
import settings.SettingsScreen;

/** The list of widgets that can be put on the widget grid. */
public class WidgetCategoryScreen {
    public View createView(Context context, LauncherAct home) {
        LinearLayout screen = SettingsScreen.screen(context, R.string.widgets);
        entry(screen, home, R.string.clock, "clock", DragItem.ItemType.CUSTOM_VIEW, 2);
        entry(screen, home, R.string.status, "status", DragItem.ItemType.CUSTOM_VIEW, 2);
        entry(screen, home, R.string.world_clock, "world_clock", DragItem.ItemType.WIDGET, 4);
        return screen;
    }

    /** A row that puts the widget, two rows high, on the widget grid and shows the grid. */
    private static void entry(LinearLayout screen, LauncherAct home, int label, String name, DragItem.ItemType type, int spanH) {
        SettingsScreen.row(screen, new TextView(screen.getContext()), home.getString(label)).setOnClickListener(v -> {
            DragItem item = new DragItem();
            item.id = UUID.randomUUID().toString();
            item.type = type;
            item.label = home.getString(label);
            item.data = name;
            item.container = ContainerType.Widget;
            item.spanH = spanH;
            item.spanV = 2;
            place(home, item);
            LauncherAct.homeStore.saveItem(item);
            home.widgetGrid.addItem(item, 0);
            LauncherAct.updateManager.refreshWidgets();
            home.popScreen();
            home.getParentDesktop().setCurrentItem(0);
        });
    }

    /** Gives the item the first free cells, growing the grid by rows when none are free. */
    private static void place(LauncherAct home, DragItem item) {
        WidgetGrid grid = home.widgetGrid;
        while (grid.countOccupied(item.cellX, item.cellY, item.spanH, item.spanV) > 0) {
            item.cellX += 1;
            if (item.cellX + item.spanH > grid.columns) {
                item.cellX = 0;
                item.cellY++;
            }
        }
        if (item.cellY + item.spanV > grid.rows) home.resizeWidgetGrid(item.cellY + item.spanV);
    }
}
