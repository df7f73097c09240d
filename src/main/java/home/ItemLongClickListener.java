package home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.DragAction;
import com.pelvatia.ioslauncherpro.ItemOptionView;
import com.pelvatia.ioslauncherpro.LauncherAct;

import callbacks.DropCallback;
import helpers.DragImageHolder;
import model.DragItem;

/**
 * A long press on an item of a grid or of the app list shows its popup menu; in edit mode it
 * starts dragging the item. An app list item is copied where it is dropped, any other is moved.
 */
public class ItemLongClickListener implements View.OnLongClickListener, DropCallback {
    public final DragItem item;

    public ItemLongClickListener(DragItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        LauncherAct home = LauncherAct.instance;
        ItemOptionView options = home.getItemOptionView();
        boolean inAppList = !(view.getParent() instanceof CellLayout);
        DragAction action = inAppList ? DragAction.COPY : DragAction.MOVE;
        DragImageHolder.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(DragImageHolder.bitmap));
        options.dragLocation.set(options.getTouchX(), options.getTouchY());
        int[] anchor = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(anchor);
        options.getLocationOnScreen(origin);
        anchor[0] -= origin[0];
        anchor[1] -= origin[1];
        // The pagers and the app list must not take the finger's moves from the popup or the drag.
        home.pages.setPagingEnabled(false);
        home.getParentDesktop().setPagingEnabled(false);
        if (options.getGridLayoutManager() != null) options.getGridLayoutManager().scrollEnabled = false;
        if (options.getInEditMode()) {
            if (inAppList) home.getParentDesktop().setCurrentItem(1);
            options.dropCallback = this;
            options.beginDrag(view, item, action, anchor, true);
        } else {
            options.showPopupMenu(view, item, action, anchor, home, this, inAppList);
        }
        return true;
    }

    /** A moved item leaves its cells free while it is dragged; the drop decides where it goes. */
    @Override
    public void onDragStart(DragItem item, View view) {
        if (LauncherAct.instance.getItemOptionView().getDragAction() != DragAction.MOVE) return;
        view.setVisibility(View.INVISIBLE);
        ((CellLayout) view.getParent()).setOccupied(false, (CellLayout.CellParams) view.getLayoutParams());
    }
}
