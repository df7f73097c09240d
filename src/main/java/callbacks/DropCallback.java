package callbacks;

import android.view.View;

import model.DragItem;

/** Told when a popup turns into a drag of its item. */
public interface DropCallback {
    void onDrop(DragItem item, View view);
}
