package home;

import android.graphics.PointF;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/** The desktop pages: an item goes to free cells of the page that shows, unless a folder is open over it. */
public class DesktopDragListener extends BaseDropTarget {
    public DesktopDragListener(DragController controller, LauncherAct home, FolderView folder, WidgetGrid widgetGrid, ItemOptionView itemOptionView) {
        super(controller, home, home.pages, folder, widgetGrid);
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
        if (!folder.isOpen) offer(home.pages.getCurrentPageView(), location, item, ContainerType.Desktop, home.pages.getCurrentItem());
    }
}
