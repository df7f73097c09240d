package droptarget;

import android.graphics.PointF;
import android.view.View;

import com.pelvatia.ioslauncherpro.DragAction;

import model.DragItem;

/** A place that ItemOptionView tells about a drag; points are in the target view's coordinates. */
public interface DropTarget {
    View getView();

    boolean isDropAccepted(DragAction action, PointF location, boolean startsInside);

    void onDragMove(DragAction action, PointF location);

    void onDragOver(DragAction action, PointF location, DragItem item, View view);

    void onDragEnter(DragAction action, PointF location);

    void onDragLeave(DragAction action, PointF location, DragItem item);

    void onDragEnd(DragAction action, PointF location, DragItem item);

    void onDragExit(boolean dropped);
}
