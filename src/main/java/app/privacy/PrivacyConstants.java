/*
 * Holds one lowercase device manufacturer name as a compile-time constant.
 */
package app.privacy;

public abstract class PrivacyConstants {

    public static final String MANUFACTURER = "xiaomi";
}
