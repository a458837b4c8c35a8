package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import container.AppContainer;

import schema.VersionMigration;

import dao.PuzzleDao;

import database.DatabaseBase;

/**
 * Shared instance. It is volatile so that a value written by one thread is seen by all others.
 */
public abstract class PuzzleDatabase extends DatabaseBase {

    public static volatile PuzzleDatabase instance;
    public static final AppContainer latestVersion = new AppContainer(22);
    /**
     * Migrations go up one schema version at a time: first 1 to 2, then 2 to 3.
     */
    public static final VersionMigration MIGRATION_1_2 = new VersionMigration(1, 2, 7);
    public static final VersionMigration MIGRATION_2_3 = new VersionMigration(2, 3, 8);

    public abstract PuzzleDao puzzleDao();
}
