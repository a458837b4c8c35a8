package schema

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** The schema steps of the databases; kind picks the SQL. */
class VersionMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (kind) {
            // puzzle 1 -> 2: the time a level took
            7 -> db.execSQL("ALTER TABLE puzzle ADD COLUMN time INTEGER")
            // puzzle 2 -> 3: the score of a level
            8 -> db.execSQL("ALTER TABLE puzzle ADD COLUMN score INTEGER")
        }
    }
}
