package common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes the stream if there is one, ignoring errors on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
