/*
 * Item decoration that draws a one-pixel, translucent black line along the bottom edge of each
 * popup row except the last. The LauncherAct argument is not used.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.LauncherAct;

/** Thin lines between the rows of the popup menu. */
public class PopupDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();

    public PopupDecoration(LauncherAct home) {
        paint.setColor(Color.parseColor("#33000000"));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The loop stops one short of the child count, so three visible rows get two lines and
        // none under the last; zero or one child draws nothing.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View row = parent.getChildAt(i);
            canvas.drawRect(row.getLeft(), row.getBottom() - 1, row.getRight(), row.getBottom(), paint);
        }
    }
}
