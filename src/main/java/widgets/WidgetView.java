package widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import core.Utils;
import core.WidgetUpdater;
import home.ItemLongClickListener;
import model.DragItem;

/** A widget on a grid: a rounded card with the widget's name. */
public class WidgetView extends TextView {
    /** The card colours that the popup menu's background colour entry goes through. */
    public static final String[] COLORS = {"99404040", "990A84FF", "9934C759", "99FF9500", "99FF3B30"};
    public final DragItem item;

    public WidgetView(Context context, DragItem item) {
        super(context);
        this.item = item;
        setGravity(Gravity.CENTER);
        setText(item.label);
        Utils.styleText(this, 16, 100, "FFFFFF", null, android.graphics.Typeface.BOLD);
        showColor();
        setOnLongClickListener(new ItemLongClickListener(item));
    }

    public void showColor() {
        String color = COLORS[item.color % COLORS.length];
        Utils.setRoundedBackground(this, color, color, 0, 40);
    }

    /** Shows the time and status that the updater holds now. */
    public void refresh(WidgetUpdater updater) {
    }
}
