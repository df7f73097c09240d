package home;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The bar over the desktop, which takes no item. */
public class TopBarDragListener extends BaseDropTarget {
    public TopBarDragListener(DragController controller, View view, LauncherAct home, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, view, folder, widgetGrid);
    }
}
