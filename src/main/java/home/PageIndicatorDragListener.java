/*
 * A drop target on the page indicator that keeps BaseDropTarget's behaviour: it offers no cells,
 * so a dropped item returns.
 */
package home;

import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import widgets.WidgetGrid;

/** The page indicator, which takes no item. */
public class PageIndicatorDragListener extends BaseDropTarget {
    public PageIndicatorDragListener(DragController controller, PageIndicator view, LauncherAct home, FolderView folder, WidgetGrid widgetGrid) {
        super(controller, home, view, folder, widgetGrid);
    }
}
