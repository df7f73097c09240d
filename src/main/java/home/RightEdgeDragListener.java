package home;

import android.os.Handler;
import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The strip at the desktop's right edge. */
public class RightEdgeDragListener extends BaseDropTarget {
    public RightEdgeDragListener(DragController controller, LauncherAct home, Handler handler, View view, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, view, folder, widgetGrid);
    }
}
