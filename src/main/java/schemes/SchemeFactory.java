package schemes;

import android.graphics.Color;

import colors.ColorScheme;

/** Makes the colour scheme of the stored scheme name; every name keeps the labels white over the wallpaper. */
public class SchemeFactory {

    public SchemeFactory(int version) {
    }

    public ColorScheme create(String name) {
        return new ColorScheme(Color.WHITE);
    }
}
