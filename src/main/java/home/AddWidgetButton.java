package home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.R;

import core.Utils;

/** The "+" button of edit mode that opens the widget list. */
public class AddWidgetButton extends TextView {
    public AddWidgetButton(Context context, int width, int height) {
        super(context);
        style(this, R.string.add_widget, width, height);
    }

    /** The look of the edit bar's buttons. */
    static void style(TextView button, int text, int width, int height) {
        button.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        Utils.styleText(button, 14, 100, "000000", null, Typeface.BOLD);
        Utils.setRoundedBackground(button, "E6FFFFFF", "E6FFFFFF", 0, height / 2);
    }
}
