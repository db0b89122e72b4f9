/*
 * Holds one static weak-keyed map, synchronized through Collections.synchronizedMap.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakMapHolder {
    public static final Map weakCache = Collections.synchronizedMap(new WeakHashMap<>());
}
