package widgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.R;

import java.util.Calendar;

import core.Utils;
import core.WidgetUpdater;
import home.ItemLongClickListener;
import model.DragItem;
import worldclock.ClockCity;
import worldclock.ClockDatabase;

/**
 * A widget on a grid: a rounded card that shows the time and date ("clock"), the status flags
 * ("status") or the world clock's cities ("world_clock"), as the item's data names it.
 */
public class WidgetView extends TextView {
    /** The card colours that the popup menu's background colour entry goes through. */
    public static final String[] COLORS = {"99404040", "990A84FF", "9934C759", "99FF9500", "99FF3B30"};
    public final DragItem item;
    public ClockDatabase clockDatabase;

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

    /** Shows the time now and the status flags that the updater holds. */
    public void refresh(WidgetUpdater updater) {
        long now = System.currentTimeMillis();
        if ("clock".equals(item.data)) {
            setText(DateFormat.format("HH:mm\nEEE d MMM", now));
        } else if ("status".equals(item.data)) {
            setText(getContext().getString(R.string.status_widget, onOff(updater.darkMode), onOff(updater.wifiEnabled),
                    onOff(updater.bluetoothEnabled), onOff(updater.airplaneModeOn)));
        } else if ("world_clock".equals(item.data)) {
            StringBuilder text = new StringBuilder();
            if (clockDatabase == null) clockDatabase = new ClockDatabase(getContext());
            for (ClockCity city : clockDatabase.getCities()) {
                String zone = city.timeZone.getID();
                Calendar time = Calendar.getInstance(city.timeZone);
                time.setTimeInMillis(now);
                if (text.length() > 0) text.append('\n');
                text.append(zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' '))
                        .append("  ").append(DateFormat.format("HH:mm", time));
            }
            setText(text);
        }
    }

    private String onOff(boolean on) {
        return getContext().getString(on ? R.string.on : R.string.off);
    }
}
