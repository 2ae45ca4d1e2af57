// Stand-in for CameraX's Config.
package androidx.camera.core.impl;



import java.util.Set;

public interface Config {
    String CAPTURE_REQUEST_PREFIX = "camera2.captureRequest.option.";

    Object retrieve(Option key, Object dflt);

    /** Keys in id order. */
    Set<Option> listOptions();

    /** Visits the capture-request options in id order until the matcher returns false. */
    default void findOptions(OptionMatcher matcher) {
        // The prefix is fixed here, whereas CameraX's Config.findOptions takes the prefix to
        // search as an argument.
        for (Option key : listOptions()) {
            if (key.id.startsWith(CAPTURE_REQUEST_PREFIX) && !matcher.onOptionMatched(key)) {
                return;
            }
        }
    }

    public static final class Option {
        public final String id;

        public Option(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Option && ((Option) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public interface OptionMatcher {
        boolean onOptionMatched(Config.Option key);
    }
}
