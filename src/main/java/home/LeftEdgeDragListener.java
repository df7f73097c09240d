package home;

import android.os.Handler;
import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The strip at the desktop's left edge: it turns back a page. */
public class LeftEdgeDragListener extends EdgeDragListener {
    public LeftEdgeDragListener(DragController controller, LauncherAct home, Handler handler, View view, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, handler, view, folder, widgetGrid, -1);
    }
}
