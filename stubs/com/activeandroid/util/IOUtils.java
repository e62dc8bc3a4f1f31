// Stand-in for ActiveAndroid (not served): closes a stream and ignores a failure to close it.
package com.activeandroid.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("Could not close " + closeable, e);
        }
    }
}
