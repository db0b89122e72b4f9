/*
 * Exposes the shared DefaultDispatcher instance through the static Default field.
 */
package unnamed;

public abstract class DispatcherProvider {

    public static final DefaultDispatcher Default = DefaultDispatcher.INSTANCE;

    static {
        int parallelism = DispatcherSettings.PARALLELISM;
    }
}
