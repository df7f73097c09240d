package home;

import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The desktop pages. */
public class DesktopDragListener extends BaseDropTarget {
    public DesktopDragListener(DragController controller, LauncherAct home, FolderView folder, WidgetGrid widgetGrid, ItemOptionView itemOptionView) {
        super(controller, home, home.pages, folder, widgetGrid);
    }
}
