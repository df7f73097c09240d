package home;

import android.content.Context;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.R;

/** The Done button that ends edit mode. */
public class DoneButton extends TextView {
    public DoneButton(Context context, int width, int height) {
        super(context);
        AddWidgetButton.style(this, R.string.done, width, height);
    }
}
