/*
 * Holds one connection's id and address with its creation time and two atomic flags. A new record
 * starts active and not disconnecting, and toString prints its age from the creation time.
 */
package ralsarel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接信息
 */
public final class ConnectionInfo {
    public final String id;
    public final String address;
    public final long createdAt;
    public final AtomicBoolean active;
    public final AtomicBoolean disconnecting;

    public ConnectionInfo(String id, String address) {
        this.id = id;
        this.address = address;
        // Wall-clock milliseconds; toString subtracts it from the current time to give the age.
        this.createdAt = System.currentTimeMillis();
        this.active = new AtomicBoolean(true);
        this.disconnecting = new AtomicBoolean(false);
    }

    @Override
    public final String toString() {
        return String.format("ConnectionInfo{id='%s', address='%s', active=%s, disconnecting=%s, age=%dms}",
                id, address, active.get(), disconnecting.get(), System.currentTimeMillis() - createdAt);
    }
}
