package widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import core.Utils;
import core.WidgetUpdater;
import model.DragItem;

/** A widget on a grid: a rounded card with the widget's name. */
public class WidgetView extends TextView {
    public final DragItem item;

    public WidgetView(Context context, DragItem item) {
        super(context);
        this.item = item;
        setGravity(Gravity.CENTER);
        setText(item.label);
        Utils.styleText(this, 16, 100, "FFFFFF", null, android.graphics.Typeface.BOLD);
        Utils.setRoundedBackground(this, "99404040", "99404040", 0, 40);
    }

    /** Shows the time and status that the updater holds now. */
    public void refresh(WidgetUpdater updater) {
    }
}
