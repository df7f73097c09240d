package home;

import android.graphics.PointF;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/**
 * An open folder's pages: an item goes to their free cells. Dragging out of the box closes the
 * folder, so the item can be dropped on the desktop.
 */
public class FolderDragListener extends BaseDropTarget {
    public FolderDragListener(DragController controller, FolderView folder, LauncherAct home, WidgetGrid widgetGrid, ItemOptionView itemOptionView) {
        super(controller, home, folder.container, folder, widgetGrid);
    }

    @Override
    public boolean isDropAccepted(DragAction action, PointF location, boolean startsInside) {
        return super.isDropAccepted(action, location, startsInside) && folder.isOpen;
    }

    @Override
    public void onDragLeave(DragAction action, PointF location, DragItem item) {
        folder.close();
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
        if (folder.isOpen) offer(folder.pager.getCurrentPageView(), location, item, ContainerType.Group, folder.pager.getCurrentItem());
    }
}
