package home;

import android.content.Context;
import android.graphics.Color;

import core.DeviceUtils;

/** The page dots of an open folder, in the given colour (hex without '#'). */
public class FolderPageIndicator extends PageIndicator {
    public FolderPageIndicator(Context context, String color) {
        super(context, DeviceUtils.dpToPx(15), DeviceUtils.dpToPx(6));
        this.color = Color.parseColor("#" + color);
    }
}
