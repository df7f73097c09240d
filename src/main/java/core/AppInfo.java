package core;

/** An installed launcher activity. */
public class AppInfo {
    public final String label;
    public final String packageName;
    public final String className;
    /** Shipped with the system (ApplicationInfo.FLAG_SYSTEM). */
    public boolean system;

    public AppInfo(String label, String packageName, String className) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }

    /** The key of AppLoader.icons: className##packageName. */
    public String getKey() {
        return className + "##" + packageName;
    }
}
