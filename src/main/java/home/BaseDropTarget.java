package home;

import android.graphics.PointF;
import android.view.View;

import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.LauncherAct;

import droptarget.DropTarget;
import folder.FolderView;
import model.DragItem;
import widgets.WidgetGrid;

/** What the home's drop targets share: the controller, the home, their view and the grids. */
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

    @Override
    public boolean isDropAccepted(DragAction action, PointF location, boolean startsInside) {
        return false;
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
    public void onDragActive(DragAction action, PointF location, DragItem item) {
    }

    @Override
    public void onDragEnd(DragAction action, PointF location, DragItem item) {
    }

    @Override
    public void onDragExit(boolean dropped) {
    }
}
