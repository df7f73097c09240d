package home;

import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** An open folder's pages. */
public class FolderDragListener extends BaseDropTarget {
    public FolderDragListener(DragController controller, FolderView folder, LauncherAct home, WidgetGrid widgetGrid, ItemOptionView itemOptionView) {
        super(controller, home, folder.container, folder, widgetGrid);
    }
}
