/*
 * SQLite helper for upgrade.db at schema version 1, whose version_manager table holds one row per
 * download keyed by an autoincrement id; onUpgrade leaves schema and data untouched.
 */
package upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UpgradeDatabase extends SQLiteOpenHelper {

    public UpgradeDatabase(Context context) {
        super(context, "upgrade.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE version_manager(id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, apk_name TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
