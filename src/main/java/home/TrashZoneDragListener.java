/*
 * Marks a dragged item for removal when it is dropped on this strip. The base target must accept
 * the drop, and only moves pass. A drop sets a flag on the shared controller.
 */
package home;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/** The trash strip at the widget page's right edge: a moved item dropped there is removed. */
public class TrashZoneDragListener extends BaseDropTarget {
    public TrashZoneDragListener(DragController controller, LauncherAct home, Handler handler, View view, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, view, folder, widgetGrid);
    }

    @Override
    public boolean isDropAccepted(DragAction action, PointF location, boolean startsInside) {
        // Both checks must pass, so any action other than MOVE is refused here even where the base
        // target would take it.
        return super.isDropAccepted(action, location, startsInside) && action == DragAction.MOVE;
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
        // The item is not removed here; the flag on the shared controller is the only effect.
        controller.trashed = true;
    }
}
