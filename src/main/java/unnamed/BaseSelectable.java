/*
 * Abstract base item that adds a mutable checked flag to BaseItem.
 */
package unnamed;

public abstract class BaseSelectable extends BaseItem {
    public boolean checked;
}
