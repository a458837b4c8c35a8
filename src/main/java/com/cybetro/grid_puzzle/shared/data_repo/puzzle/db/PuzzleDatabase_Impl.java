/*
 * Concrete puzzle database that Room instantiates for databaseBuilder. It provides the SQLite open
 * helper, an invalidation tracker over the puzzle table and one PuzzleDao made on first use.
 * Opening goes through RoomOpenHelper, which hands schema events to OpenCallback and checks the
 * stored schema hash. clearAllTables deletes every puzzle row in one transaction, and puzzleDao
 * returns the same instance to every caller.
 */
package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import schema.OpenCallback;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.PuzzleDao;

import androidx.room.RoomOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

@SuppressWarnings("unchecked")
public final class PuzzleDatabase_Impl extends PuzzleDatabase {
  public volatile PuzzleDao _puzzleDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Room compares the first hash with the one stored in the opened file to confirm that the file
    // holds the expected schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenCallback(this), "3f71561f1e8e800631c5c2dc8b2a42bc", "0c213bc68c748c71e18c1c5dd9dfc0d3");
    final Context _context = config.context;
    Intrinsics.checkNotNullParameter(_context, "context");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the puzzle table is watched, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "puzzle");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // PuzzleDao needs no type converters, hence the empty list.
    _typeConvertersMap.put(PuzzleDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete does disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `puzzle`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even if the delete throws; it commits only when
      // setTransactionSuccessful was reached.
      super.endTransaction();
    }
  }

  @Override
  public final PuzzleDao puzzleDao() {
    if (_puzzleDao != null) {
      return _puzzleDao;
    } else {
      // The lock on this instance makes racing first callers share one DAO; later calls return
      // from the unlocked check.
      synchronized(this) {
        if(_puzzleDao == null) {
          _puzzleDao = new PuzzleDao(this);
        }
        return _puzzleDao;
      }
    }
  }
}
