/*
 * Static wrappers that each forward a single call to Files, AudioManager,
 * AudioFocusRequest.Builder, Process or ProcessBuilder, passing arguments through unchanged. They
 * keep no state, so they can be called in any order.
 */
package app.media;

// Android-specific NIO and utility methods.
public abstract class PlatformHelper {

    /**
     * Files.copy reads the stream to its end without closing it, and fails if the destination
     * exists unless the options include REPLACE_EXISTING.
     */
    public static void copyTikaStream(final org.apache.tika.io.TikaInputStream input, final java.nio.file.Path destination, final java.nio.file.CopyOption[] options) throws java.io.IOException {
        java.nio.file.Files.copy(input, destination, options);
    }

    public static void copyBoundedStream(final org.apache.tika.io.BoundedInputStream input, final java.nio.file.Path destination, final java.nio.file.CopyOption[] options) throws java.io.IOException {
        java.nio.file.Files.copy(input, destination, options);
    }

    public static java.nio.file.Path createTempFile(final String suffix, final java.nio.file.attribute.FileAttribute[] attrs) throws java.io.IOException {
        // Creates the file in the default temp directory, named with this prefix, a random part
        // and the suffix; a null suffix becomes ".tmp".
        return java.nio.file.Files.createTempFile("apache-tika-", suffix, attrs);
    }

    public static java.nio.file.Path createTempFileIn(final java.nio.file.Path directory, final String suffix, final java.nio.file.attribute.FileAttribute[] attrs) throws java.io.IOException {
        return java.nio.file.Files.createTempFile(directory, "apache-tika-", suffix, attrs);
    }

    public static java.nio.file.Path createTempJarFile(final java.nio.file.attribute.FileAttribute[] attrs) throws java.io.IOException {
        return java.nio.file.Files.createTempFile("apache-tika-fork-", ".jar", attrs);
    }

    public static void abandonAudioFocus(final android.media.AudioManager audioManager, final android.media.AudioFocusRequest focusRequest) {
        // Only releases focus taken with this same request object, and the returned status is
        // dropped.
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    public static void setFocusChangeListener(final android.media.AudioFocusRequest.Builder builder, final app.media.AudioFocusListener listener, final android.os.Handler handler) {
        builder.setOnAudioFocusChangeListener(listener, handler);
    }

    public static void requestAudioFocus(final android.media.AudioManager audioManager, final android.media.AudioFocusRequest focusRequest) {
        // The grant status returned by requestAudioFocus is not passed back to the caller.
        audioManager.requestAudioFocus(focusRequest);
    }

    public static void destroyProcess(final java.lang.Process process) {
        process.destroyForcibly();
    }

    public static void setRedirectError(final java.lang.ProcessBuilder pb, final java.lang.ProcessBuilder.Redirect redirect) {
        pb.redirectError(redirect);
    }
}
