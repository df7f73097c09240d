package schemes;

import android.graphics.Color;

import colors.ColorScheme;

/** Makes the colour scheme of a name; the labels stay white over the wallpaper. */
public class SchemeFactory {
    public final int version;

    public SchemeFactory(int version) {
        this.version = version;
    }

    public ColorScheme create(String name) {
        return new ColorScheme(name, Color.WHITE);
    }
}
