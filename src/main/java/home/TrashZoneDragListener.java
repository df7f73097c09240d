package home;

import android.os.Handler;
import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The trash strip at the widget page's right edge. */
public class TrashZoneDragListener extends BaseDropTarget {
    public TrashZoneDragListener(DragController controller, LauncherAct home, Handler handler, View view, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, view, folder, widgetGrid);
    }
}
