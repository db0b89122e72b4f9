package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

/**
 * ExpandablePreference's saved state: whether the group is expanded.
 */
public final class ExpandableSavedState extends Preference.BaseSavedState {
    public boolean expanded;

    public ExpandableSavedState(Parcelable superState) {
        super(superState);
    }

    ExpandableSavedState(Parcel source) {
        super(source);
        expanded = source.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(expanded ? 1 : 0);
    }

    public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new Parcelable.Creator<ExpandableSavedState>() {
        @Override
        public ExpandableSavedState createFromParcel(Parcel in) {
            return new ExpandableSavedState(in);
        }

        @Override
        public ExpandableSavedState[] newArray(int size) {
            return new ExpandableSavedState[size];
        }
    };
}
