package colors;

/** The home's colours, light or dark. */
public class ColorScheme {
    public final int labelColor;

    public ColorScheme(int labelColor) {
        this.labelColor = labelColor;
    }
}
