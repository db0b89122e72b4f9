package unnamed;

/**
 * An activity of another app: first its package, second its class.
 */
public final class ComponentEntry {
    public final String first;
    public final String second;

    public ComponentEntry(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
