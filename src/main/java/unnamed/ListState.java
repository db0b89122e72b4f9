/*
 * Parcelable snapshot of a library list screen: names, authors, library items, sort order, search
 * query, tags, expanded libraries and licenses. writeToParcel writes these fields in a fixed
 * order, which is the order CREATOR, a ParcelCreator built with variant 8, has to read them back.
 * Reordering either side corrupts restored state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListState implements Parcelable {
    public static final Parcelable.Creator<ListState> CREATOR = new ParcelCreator((byte) 8);
    public ArrayList authors;
    public ArrayList expandedLibraries;
    public ListItem[] libraries;
    public ArrayList licenses;
    public ArrayList names;
    public String searchQuery;
    public int sortOrder;
    public ArrayList tags;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.names);
        parcel.writeStringList(this.authors);
        parcel.writeTypedArray(this.libraries, i);
        parcel.writeInt(this.sortOrder);
        parcel.writeString(this.searchQuery);
        parcel.writeStringList(this.tags);
        parcel.writeTypedList(this.expandedLibraries);
        parcel.writeTypedList(this.licenses);
    }
}
