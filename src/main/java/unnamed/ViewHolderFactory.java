/*
 * Single-method factory that builds a Holder from a HolderParent and HolderOptions.
 */
package unnamed;

public interface ViewHolderFactory extends Holder {
    Holder createHolder(HolderParent parent, HolderOptions options);
}
