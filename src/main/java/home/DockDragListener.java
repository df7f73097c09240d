package home;

import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The dock. */
public class DockDragListener extends BaseDropTarget {
    public DockDragListener(DragController controller, LauncherAct home, FolderView folder, WidgetGrid widgetGrid, ItemOptionView itemOptionView) {
        super(controller, home, home.dock, folder, widgetGrid);
    }
}
