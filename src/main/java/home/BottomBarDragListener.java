package home;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The bar under the dock, which takes no item. */
public class BottomBarDragListener extends BaseDropTarget {
    public BottomBarDragListener(DragController controller, View view, LauncherAct home, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, view, folder, widgetGrid);
    }
}
