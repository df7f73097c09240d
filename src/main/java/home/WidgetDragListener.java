package home;

import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The widget grid. */
public class WidgetDragListener extends BaseDropTarget {
    public WidgetDragListener(DragController controller, WidgetGrid widgetGrid, LauncherAct home, ItemOptionView itemOptionView, FolderView folder) {
        super(controller, home, widgetGrid, folder, widgetGrid);
    }
}
