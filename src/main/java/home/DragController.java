/*
 * Holds the drag state that all home drop targets share. A target's isDropAccepted calls start;
 * during the drag, offer records the grid, container, cell and page that were found free. The
 * first onDragExit calls finish while active is true, and finish reads the item, view and action
 * from ItemOptionView.
 */
package home;

import android.view.View;
import android.view.ViewGroup;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.util.ContainerType;
import com.pelvatia.ioslauncherpro.util.ItemVisibility;

import java.util.UUID;

import droptarget.DropTarget;
import folder.FolderView;
import model.DragItem;

/**
 * The drop targets of the home, shared by all of them. While a drag runs, the targets note here
 * where the item is to go; when it ends, finish puts it there, removes it or puts it back.
 */
public class DragController {
    public DropTarget rightEdgeListener;
    public DropTarget leftEdgeListener;
    public DropTarget desktopListener;
    public DropTarget dockListener;
    public DropTarget folderListener;
    public DropTarget widgetListener;
    public DropTarget indicatorListener;
    public DropTarget topBarListener;
    public DropTarget bottomBarListener;

    /**
     * active makes finish run once per drag; start resets trashed and grid so a new drag begins
     * with no target.
     */
    public boolean active;
    public boolean trashed;
    /**
     * grid stays null when no target found free cells, and then the item goes back to its place.
     */
    public CellLayout grid;
    public ContainerType container;
    public int cellX, cellY, page;

    public void start() {
        active = true;
        trashed = false;
        grid = null;
    }

    public void finish(LauncherAct home, FolderView folder) {
        active = false;
        ItemOptionView options = home.getItemOptionView();
        DragItem item = options.getDragItem();
        View view = options.dragView;
        boolean move = options.getDragAction() == DragAction.MOVE;
        // A moved view leaves its old parent only when the item is removed or goes to a new cell.
        if (move && (trashed || grid != null)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (trashed) {
            LauncherAct.homeStore.deleteItem(item);
            folder.removeFromGroup(item);
        } else if (grid != null) {
            // A COPY from the app list becomes a new item; a moved item leaving for a non-group
            // container is first taken out of its group.
            if (!move) item = copyOf(item);
            else if (container != ContainerType.Group) folder.removeFromGroup(item);
            item.cellX = cellX;
            item.cellY = cellY;
            item.container = container;
            if (container == ContainerType.Group) {
                folder.putInGroup(item, page);
            } else {
                item.state = ItemVisibility.Visible;
                grid.addItem(item, page);
                LauncherAct.homeStore.saveItem(item);
            }
        } else if (move) {
            // Putting it back undoes onDragStart: the view shows again, its cells are marked
            // taken, and in edit mode the wobble restarts.
            view.setVisibility(View.VISIBLE);
            CellLayout parent = (CellLayout) view.getParent();
            parent.setOccupied(true, (CellLayout.CellParams) view.getLayoutParams());
            if (parent.inEditMode) view.startAnimation(parent.wobbleFor(view));
        }
        // Paging was turned off at the long press; it is turned back on whatever the outcome.
        home.pages.setPagingEnabled(true);
        home.getParentDesktop().setPagingEnabled(true);
    }

    /** A new item for the app that is dropped from the app list. */
    private static DragItem copyOf(DragItem app) {
        DragItem item = new DragItem();
        item.id = UUID.randomUUID().toString();
        item.type = app.type;
        item.label = app.label;
        item.intent = app.intent;
        item.data = app.data;
        return item;
    }
}
