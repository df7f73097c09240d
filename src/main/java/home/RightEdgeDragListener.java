package home;

import android.os.Handler;
import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The strip at the desktop's right edge: it turns on a page, adding one past the last. */
public class RightEdgeDragListener extends EdgeDragListener {
    public RightEdgeDragListener(DragController controller, LauncherAct home, Handler handler, View view, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, handler, view, folder, widgetGrid, 1);
    }
}
