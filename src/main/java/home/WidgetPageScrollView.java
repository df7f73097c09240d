package home;

import android.content.Context;
import android.widget.ScrollView;

/** Scrolls the widget page under the search bar. */
public class WidgetPageScrollView extends ScrollView {
    public WidgetPageScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }
}
