// Stand-in for transport's SQLiteEventStore (clock, config and database).
package eventstore;

import android.database.sqlite.SQLiteDatabase;

import monotonic.UptimeClock;
import time.WallClock;

public final class EventStore {
    public final WallClock clock;
    public final UptimeClock uptimeClock;
    public final StoreConfig config;
    public final SchemaManager schemaManager;

    public EventStore(WallClock clock, UptimeClock uptimeClock, StoreConfig config, SchemaManager schemaManager) {
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schemaManager = schemaManager;
    }

    public SQLiteDatabase getDatabase() {
        return schemaManager.getWritableDatabase();
    }
}
