package schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import java.util.HashMap;
import java.util.HashSet;

/** Creates and checks the schema of PuzzleDatabase (version 3), as Room would generate it. */
public final class OpenCallback extends RoomOpenHelper.Delegate {
    private static final String[][] PUZZLE_COLUMNS = {
            {"difficulty", "INTEGER", "1", "1"}, {"index", "INTEGER", "1", "2"}, {"width", "INTEGER", "1", "0"},
            {"height", "INTEGER", "1", "0"}, {"clues", "TEXT", "1", "0"}, {"saved_state", "TEXT", "0", "0"},
            {"progress", "INTEGER", "0", "0"}, {"time", "INTEGER", "0", "0"}, {"score", "INTEGER", "0", "0"}};

    private final PuzzleDatabase database;

    public OpenCallback(PuzzleDatabase database) {
        super(3);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `puzzle` (`difficulty` INTEGER NOT NULL, `index` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `clues` TEXT NOT NULL, `saved_state` TEXT, `progress` INTEGER, `time` INTEGER, `score` INTEGER, PRIMARY KEY(`difficulty`, `index`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f71561f1e8e800631c5c2dc8b2a42bc')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `puzzle`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        this.database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        for (String[] c : PUZZLE_COLUMNS) {
            columns.put(c[0], new TableInfo.Column(c[0], c[1], c[2].equals("1"), Integer.parseInt(c[3]), null, TableInfo.CREATED_FROM_ENTITY));
        }
        TableInfo expected = new TableInfo("puzzle", columns, new HashSet<>(), new HashSet<>());
        TableInfo found = TableInfo.read(db, "puzzle");
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "puzzle(puzzles.PuzzleRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
