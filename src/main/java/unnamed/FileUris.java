package unnamed;

import android.net.Uri;
import android.provider.DocumentsContract;

public final class FileUris {
    /**
     * The document root of primary external storage.
     */
    public static final Uri root = DocumentsContract.buildRootUri("com.android.externalstorage.documents", "primary");

    private FileUris() {
    }
}
