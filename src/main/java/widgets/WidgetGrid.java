package widgets;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ScrollView;

import com.pelvatia.ioslauncherpro.CellLayout;

/** The widget page's grid, four columns of square rows under the search bar. */
public class WidgetGrid extends CellLayout {
    public final int rowHeight;
    public final int minRows;
    public final int searchTopAreaMask;
    public final ScrollView scrollView;

    public WidgetGrid(Context context, int margin, Animation wobbleIcon, Animation wobbleWidget, Animation wobbleWidgetFull,
                      int cellWidth, int minRows, int searchTopAreaMask, ScrollView scrollView) {
        super(context, wobbleIcon, wobbleWidget, wobbleWidgetFull);
        this.rowHeight = cellWidth;
        this.minRows = minRows;
        this.searchTopAreaMask = searchTopAreaMask;
        this.scrollView = scrollView;
        setGridSize(4, minRows);
    }

    /** Where the grid's top is on the page: below the search bar, less what is scrolled away. */
    public int getGridTop() {
        return searchTopAreaMask - scrollView.getScrollY();
    }
}
