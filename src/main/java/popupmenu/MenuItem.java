package popupmenu;

/** An entry of the item popup menu. */
public class MenuItem {
    public final int title;
    public final int icon;
    public final int id;

    public MenuItem(int title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }
}
