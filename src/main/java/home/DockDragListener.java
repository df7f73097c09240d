package home;

import android.graphics.PointF;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/** The dock: an item goes to its free cells, unless a folder is open over it. */
public class DockDragListener extends BaseDropTarget {
    public DockDragListener(DragController controller, LauncherAct home, FolderView folder, WidgetGrid widgetGrid, ItemOptionView itemOptionView) {
        super(controller, home, home.dock, folder, widgetGrid);
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
        if (!folder.isOpen) offer(home.dock, location, item, ContainerType.Dock, 0);
    }
}
