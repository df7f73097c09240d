package home;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.LauncherAct;

import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/**
 * A strip at a side of the desktop, shown while a dragged item is on it. Holding the item there
 * turns the desktop one page that way; past the last page a new page is added.
 */
public abstract class EdgeDragListener extends BaseDropTarget {
    public static final long HOLD_MILLIS = 500;
    public final Handler handler;
    public final int step;
    public final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int next = home.pages.getCurrentItem() + step;
            if (next == home.pages.getPagesViewList().size()) home.pages.addPage();
            home.pages.setCurrentItem(next);
        }
    };

    protected EdgeDragListener(DragController controller, LauncherAct home, Handler handler, View view, FolderView folder, WidgetGrid widgetGrid, int step) {
        super(controller, home, view, folder, widgetGrid);
        this.handler = handler;
        this.step = step;
    }

    @Override
    public void onDragEnter(DragAction action, PointF location) {
        view.setAlpha(1f);
        handler.postDelayed(turnPage, HOLD_MILLIS);
    }

    @Override
    public void onDragLeave(DragAction action, PointF location, DragItem item) {
        leave();
    }

    @Override
    public void onDragExit(boolean dropped) {
        leave();
        super.onDragExit(dropped);
    }

    private void leave() {
        view.setAlpha(0f);
        handler.removeCallbacks(turnPage);
    }
}
