package unnamed;

/**
 * An activity of another app: its package and its class.
 */
public final class ComponentEntry {
    public final String packageName;
    public final String className;

    public ComponentEntry(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
