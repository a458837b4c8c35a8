/*
 * Holds the single Room database for puzzle data, kept in puzzle.db, and registers two version
 * migrations that upgrade an older file step by step.
 */
package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import android.content.Context;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import schema.VersionMigration;

import dao.PuzzleDao;

import androidx.room.RoomDatabase;

public abstract class PuzzleDatabase extends RoomDatabase {

    public static volatile PuzzleDatabase instance;
    public static final VersionMigration MIGRATION_1_2 = new VersionMigration(1, 2, 7);
    public static final VersionMigration MIGRATION_2_3 = new VersionMigration(2, 3, 8);

    public abstract PuzzleDao puzzleDao();

    public static PuzzleDatabase getInstance(Context context) {
        // The check is repeated under the class lock so racing threads build only one instance.
        if (instance == null) {
            synchronized (PuzzleDatabase.class) {
                if (instance == null) {
                    // Room chains these, so a version 1 file runs MIGRATION_1_2 and then
                    // MIGRATION_2_3; a version with no migration path makes opening fail.
                    instance = Room.databaseBuilder(context.getApplicationContext(), PuzzleDatabase.class, "puzzle.db")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3).build();
                }
            }
        }
        return instance;
    }

    /** Called by the schema delegate when the database opens, as Room's generated code does. */
    public final void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
