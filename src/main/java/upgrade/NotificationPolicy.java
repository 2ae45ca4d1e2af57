/*
 * Four constants combining speed and time, singly or in either order.
 */
package upgrade;

public enum NotificationPolicy {
    SPEED_TIME, TIME_SPEED, SPEED, TIME
}
