/*
 * Loads app assets as raw file streams and sends results back through an executor. The constructor
 * picks a byte signature that matches the device's Android API level. openAssetStream opens an
 * asset by path and reports any asset that cannot be opened because it is stored compressed.
 * postResult wraps a code and a payload in a ResultTask and runs it on the given executor.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
    public final File file;
    public final byte[] magicBytes;
    public final String name;
    public final InstallerListener errorListener;
    public FileInfo[] fileInfos;
    public byte[] headerBytes;
    public final Executor executor;
    public boolean closed = false;

    public AssetFileLoader(AssetManager assetManager, Executor executor, InstallerListener errorListener, String name, File file) {
        this.executor = executor;
        this.errorListener = errorListener;
        this.name = name;
        this.file = file;
        // API 31 and up get one signature, 26 and 27 each get their own, and 28 through 30 share
        // one; any other level leaves magicBytes null.
        byte[] version;
        if (Build.VERSION.SDK_INT >= 31) {
            version = Internals.VERSION_API_31;
        } else {
            switch(Build.VERSION.SDK_INT) {
            case 26:
                version = Internals.VERSION_API_26;
                break;
            case 27:
                version = Internals.VERSION_API_27;
                break;
            case 28:
            case 29:
            case 30:
                version = Internals.VERSION_API_28;
                break;
            default:
                version = null;
            }
        }

        this.magicBytes = version;
    }

    public final FileInputStream openAssetStream(AssetManager assetManager, String path) throws IOException {
        try {
            FileInputStream stream = assetManager.openFd(path).createInputStream();
            return stream;
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (!(message != null && message.contains("compressed"))) {
                return null;
            }
        }

        this.errorListener.onCompressedAsset();
        return null;
    }

    public final void postResult(int code, Serializable data) {
        this.executor.execute(new ResultTask(this, code, data));
    }
}
