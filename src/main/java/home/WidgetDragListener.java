/*
 * Drops onto the widget grid, which serves as this target's own view. A finished drag offers the
 * item to the grid at the drop point, in the Widget container.
 */
package home;

import android.graphics.PointF;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/** The widget grid: an item goes to its free cells. */
public class WidgetDragListener extends BaseDropTarget {
    public WidgetDragListener(DragController controller, WidgetGrid widgetGrid, LauncherAct home, ItemOptionView itemOptionView, FolderView folder) {
        // The grid goes to the base target twice: once as the view that takes drops and once as
        // the widget grid.
        super(controller, home, widgetGrid, folder, widgetGrid);
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
        offer(widgetGrid, location, item, ContainerType.Widget, 0);
    }
}
