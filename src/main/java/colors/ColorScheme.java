package colors;

/** The home's colours, light or dark. */
public class ColorScheme {
    public final String name;
    public final int labelColor;

    public ColorScheme(String name, int labelColor) {
        this.name = name;
        this.labelColor = labelColor;
    }
}
