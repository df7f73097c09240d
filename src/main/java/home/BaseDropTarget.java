package home;

import android.graphics.PointF;
import android.view.View;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import droptarget.DropTarget;
import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/**
 * What the home's drop targets share: the controller, the home, their view and the grids. A
 * target takes every drag and no item, so an item dropped on it goes back to its place.
 */
public abstract class BaseDropTarget implements DropTarget {
    public final DragController controller;
    public final LauncherAct home;
    public final View view;
    public final FolderView folder;
    public final WidgetGrid widgetGrid;

    protected BaseDropTarget(DragController controller, LauncherAct home, View view, FolderView folder, WidgetGrid widgetGrid) {
        this.controller = controller;
        this.home = home;
        this.view = view;
        this.folder = folder;
        this.widgetGrid = widgetGrid;
    }

    @Override
    public View getView() {
        return view;
    }

    /** beginDrag asks every target, so this is where the controller starts noting a drop. */
    @Override
    public boolean isDropAccepted(DragAction action, PointF location, boolean startsInside) {
        controller.start();
        return true;
    }

    /**
     * Notes the grid's cells under the centre of the item, when they are free, as its place.
     * location is in the grid's coordinates.
     */
    protected void offer(CellLayout grid, PointF location, DragItem item, ContainerType container, int page) {
        int x = Math.round((location.x - grid.getPaddingLeft()) / grid.cellWidth - item.spanH / 2f);
        int y = Math.round((location.y - grid.getPaddingTop()) / grid.cellHeight - item.spanV / 2f);
        if (x < 0 || y < 0 || x + item.spanH > grid.columns || y + item.spanV > grid.rows
                || grid.countOccupied(x, y, item.spanH, item.spanV) > 0) return;
        controller.grid = grid;
        controller.container = container;
        controller.cellX = x;
        controller.cellY = y;
        controller.page = page;
    }

    @Override
    public void onDragMove(DragAction action, PointF location) {
    }

    @Override
    public void onDragOver(DragAction action, PointF location, DragItem item, View view) {
    }

    @Override
    public void onDragEnter(DragAction action, PointF location) {
    }

    @Override
    public void onDragLeave(DragAction action, PointF location, DragItem item) {
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
    }

    /** The first target told that the drag is over has the controller finish it. */
    @Override
    public void onDragExit(boolean dropped) {
        if (controller.active) controller.finish(home, folder);
    }
}
