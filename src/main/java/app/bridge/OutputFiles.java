/*
 * Deletes a file by path; a null path or an absent file does nothing.
 */
package app.bridge;

import java.io.File;

public final class OutputFiles {
    private OutputFiles() {
    }

    public static void discard(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
