/*
 * Marker interface that extends ItemListener and adds no members of its own.
 */
package unnamed;

public interface LibraryItemListener extends ItemListener {}
