/*
 * Saved-state parcelable that adds one boolean to the base state, written as int 1 or 0 after the
 * base fields and read back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EnabledState extends BaseParcelable {
    public static final Creator<EnabledState> CREATOR = new ParcelCreatorFactory((byte) 3);

    public boolean enabled;

    public EnabledState(Parcelable abstractSavedState) {
        super(abstractSavedState);
    }

    public EnabledState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            classLoader = EnabledState.class.getClassLoader();
        }
        // Only exactly 1 reads as true; any other int gives false.
        if (parcel.readInt() == 1) {
            enabled = true;
        } else {
            enabled = false;
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Must come after the superclass write so the parcel constructor reads the fields in the
        // same order.
        parcel.writeInt(enabled ? 1 : 0);
    }
}
