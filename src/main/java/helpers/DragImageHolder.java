package helpers;

import android.graphics.Bitmap;

/** The picture of the item being dragged, which ItemOptionView draws under the finger. */
public class DragImageHolder {
    public static Bitmap bitmap;
}
