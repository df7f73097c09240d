package callbacks;

import android.view.View;

import model.DragItem;

/** Told when a popup turns into a drag of its item. */
public interface DropCallback {
    void onDragStart(DragItem item, View view);
}
