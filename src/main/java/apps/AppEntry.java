package apps;

import java.util.List;

/** An app, fixed icon or group as the default layout writes it (LauncherAct.appendItemValues). */
public class AppEntry {
    public String id;
    public String label;
    public String className;
    public String packageName;
    /** "FIXED_ICON" keeps the label as it is; anything else is an app shortcut. */
    public String type = "APP";
    public List<AppEntry> subItems;
}
