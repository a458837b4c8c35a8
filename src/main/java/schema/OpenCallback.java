/*
 * Creates and validates the single table of either the puzzle database (schema version 3) or the
 * billing database (version 1) in the form Room's open helper expects. Each constructor picks the
 * table name, the entity name used in error text, the column rows, the identity hash and that
 * database's onOpened callback. createAllTables builds the CREATE TABLE statement from the rows
 * and records the hash in room_master_table. onValidateSchema rebuilds the expected TableInfo from
 * the same rows and compares it with what the database holds, so creation and validation agree as
 * long as both read the rows.
 */
package schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase;
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Consumer;

/** Creates and checks the one table of a database, as Room would generate it. */
public final class OpenCallback extends RoomOpenHelper.Delegate {
    /** Each column: name, type, not null, position in the primary key. */
    private static final String[][] PUZZLE_COLUMNS = {
            {"difficulty", "INTEGER", "1", "1"}, {"index", "INTEGER", "1", "2"}, {"width", "INTEGER", "1", "0"},
            {"height", "INTEGER", "1", "0"}, {"clues", "TEXT", "1", "0"}, {"saved_state", "TEXT", "0", "0"},
            {"progress", "INTEGER", "0", "0"}, {"time", "INTEGER", "0", "0"}, {"score", "INTEGER", "0", "0"}};
    /**
     * Same row layout as PUZZLE_COLUMNS; only product_id has a nonzero key position, so the key is
     * that column alone.
     */
    private static final String[][] SKU_COLUMNS = {
            {"product_id", "TEXT", "1", "1"}, {"title", "TEXT", "1", "0"}, {"description", "TEXT", "1", "0"},
            {"price", "TEXT", "1", "0"}, {"currency", "TEXT", "1", "0"}, {"price_micros", "INTEGER", "0", "0"},
            {"type", "TEXT", "0", "0"}, {"purchase_token", "TEXT", "0", "0"}, {"purchase_state", "INTEGER", "0", "0"},
            {"purchase_time", "INTEGER", "0", "0"}, {"order_id", "TEXT", "0", "0"}, {"acknowledged", "INTEGER", "0", "0"}};

    private final String table;
    private final String entity;
    private final String[][] columns;
    private final String identityHash;
    private final Consumer<SupportSQLiteDatabase> onOpened;

    /**
     * The number passed to super is the schema version this delegate creates and validates.
     */
    public OpenCallback(PuzzleDatabase database) {
        super(3);
        this.table = "puzzle";
        this.entity = "puzzles.PuzzleRecord";
        this.columns = PUZZLE_COLUMNS;
        this.identityHash = "3f71561f1e8e800631c5c2dc8b2a42bc";
        this.onOpened = database::onOpened;
    }

    public OpenCallback(BillingDatabase database) {
        super(1);
        this.table = "sku";
        this.entity = "billing.ProductEntity";
        this.columns = SKU_COLUMNS;
        this.identityHash = "e30bf23bea29f6b7576437932ea48688";
        this.onOpened = database::onOpened;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // For the puzzle rows this yields, e.g., CREATE TABLE IF NOT EXISTS `puzzle` (`difficulty`
        // INTEGER NOT NULL, …, `score` INTEGER, PRIMARY KEY(`difficulty`, `index`)); every column
        // clause ends in a comma so the key clause can follow directly.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table).append("` (");
        StringBuilder key = new StringBuilder();
        for (String[] c : columns) {
            sql.append('`').append(c[0]).append("` ").append(c[1]).append(c[2].equals("1") ? " NOT NULL, " : ", ");
            if (!c[3].equals("0")) {
                // Key columns are joined in row order, not sorted by their key position; the rows
                // already list them in that order.
                key.append(key.length() == 0 ? "`" : ", `").append(c[0]).append('`');
            }
        }
        db.execSQL(sql.append("PRIMARY KEY(").append(key).append("))").toString());
        // The hash row lets the open helper compare the stored identity with this delegate's on
        // later opens; INSERT OR REPLACE with the fixed id 42 keeps a single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{identityHash});
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        this.onOpened.accept(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> expectedColumns = new HashMap<>();
        for (String[] c : columns) {
            // The key position is parsed from c[3], 0 meaning not in the key; no default value is
            // expected.
            expectedColumns.put(c[0], new TableInfo.Column(c[0], c[1], c[2].equals("1"), Integer.parseInt(c[3]), null, TableInfo.CREATED_FROM_ENTITY));
        }
        // No foreign keys or indices are expected, so any found on the table fails the check.
        TableInfo expected = new TableInfo(table, expectedColumns, new HashSet<>(), new HashSet<>());
        TableInfo found = TableInfo.read(db, table);
        // On any difference the result is invalid and its message shows both the expected and the
        // found table.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
