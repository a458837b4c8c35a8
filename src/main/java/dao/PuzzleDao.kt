/*
 * Reads and writes rows of the puzzle table with raw SQL over the Room database's writable SQLite
 * connection. Every read goes through query(), which turns each cursor row into a PuzzleRecord
 * through read(). The LiveData forms rerun those same reads whenever Room reports a change to the
 * table. Integer arrays are stored as comma-separated text, so clues [3, 0, 2] become "3,0,2".
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import model.Difficulty
import puzzles.PuzzleRecord

/** The queries on the table `puzzle`. Values are always bound, never written into the SQL. */
class PuzzleDao(private val db: RoomDatabase) {
    /**
     * A getter, so each use asks the open helper for the database instead of holding one.
     */
    private val writable get() = db.openHelper.writableDatabase

    fun levels(difficulty: Int): List<PuzzleRecord> =
        query("SELECT * FROM puzzle WHERE difficulty = ? ORDER BY `index`", difficulty)

    fun all(): List<PuzzleRecord> = query("SELECT * FROM puzzle ORDER BY difficulty, `index`")

    fun level(difficulty: Int, index: Int): PuzzleRecord? =
        query("SELECT * FROM puzzle WHERE difficulty = ? AND `index` = ?", difficulty, index).firstOrNull()

    /** Recomputed on a background thread whenever the table changes. */
    fun levelsLiveData(difficulty: Int): LiveData<List<PuzzleRecord>> =
        db.invalidationTracker.createLiveData(arrayOf("puzzle"), false) { levels(difficulty) }

    fun allLiveData(): LiveData<List<PuzzleRecord>> =
        db.invalidationTracker.createLiveData(arrayOf("puzzle"), false) { all() }

    fun insert(record: PuzzleRecord) = db.runInTransaction {
        val values = ContentValues()
        values.put("difficulty", record.difficulty.ordinal)
        // The column is quoted with backticks because INDEX is an SQL keyword.
        values.put("`index`", record.index)
        values.put("width", record.width)
        values.put("height", record.height)
        values.put("clues", record.clues.joinToString(","))
        // If a row breaks a uniqueness constraint, it replaces the row it clashes with. The new
        // row lacks the player columns, which this insert does not set.
        writable.insert("puzzle", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    /** Saves the player's state of the record. */
    fun save(record: PuzzleRecord) = db.runInTransaction {
        writable.execSQL(
            "UPDATE puzzle SET saved_state = ?, progress = ?, time = ?, score = ? WHERE difficulty = ? AND `index` = ?",
            arrayOf(record.savedState?.joinToString(","), record.progress, record.time, record.score, record.difficulty.ordinal, record.index)
        )
    }

    /** Clears the player's state of the given levels, or of every level when indices is null. */
    fun reset(difficulty: Int?, indices: IntArray?) = db.runInTransaction {
        // Only the four player columns are cleared; the puzzle itself stays.
        val sql = "UPDATE puzzle SET saved_state = NULL, progress = NULL, time = NULL, score = NULL"
        // Null indices clear every row of every difficulty. Otherwise one UPDATE runs per index at
        // the given difficulty, all in one transaction. Difficulty 1 with indices [0, 2] runs two
        // updates.
        if (indices == null) {
            writable.execSQL(sql)
        } else {
            indices.forEach { writable.execSQL("$sql WHERE difficulty = ? AND `index` = ?", arrayOf(difficulty, it)) }
        }
    }

    private fun query(sql: String, vararg args: Any): List<PuzzleRecord> =
        writable.query(sql, args).use { cursor ->
            val records = ArrayList<PuzzleRecord>(cursor.count)
            while (cursor.moveToNext()) records.add(read(cursor))
            records
        }

    private fun read(c: Cursor): PuzzleRecord {
        // A NULL column gives null, and "3,0,2" gives [3, 0, 2].
        fun ints(column: String) = c.getString(c.getColumnIndexOrThrow(column))?.split(",")?.map(String::toInt)?.toIntArray()
        // SQL NULL becomes null here, not the 0 that getInt would return.
        fun int(column: String) = c.getColumnIndexOrThrow(column).let { if (c.isNull(it)) null else c.getInt(it) }
        // The difficulty is looked up by its stored ordinal, so the enum order must match the
        // numbers already in the table.
        return PuzzleRecord(
            Difficulty.entries[c.getInt(c.getColumnIndexOrThrow("difficulty"))],
            c.getInt(c.getColumnIndexOrThrow("index")),
            c.getInt(c.getColumnIndexOrThrow("width")),
            c.getInt(c.getColumnIndexOrThrow("height")),
            ints("clues")!!,
            ints("saved_state"),
            int("progress"),
            c.getColumnIndexOrThrow("time").let { if (c.isNull(it)) null else c.getLong(it) },
            int("score"),
        )
    }
}
