package com.cybetro.grid_puzzle.shared.data_repo.billing.db;

import container.AppContainer;

import binding.PuzzleDialogBinding;

import database.DatabaseBase;

/**
 * Shared instance. It is volatile so that a value written by one thread is seen by all others.
 */
public abstract class BillingDatabase extends DatabaseBase {

    public static volatile BillingDatabase instance;
    public static final AppContainer latestVersion = new AppContainer(21);

    public abstract PuzzleDialogBinding billingDao();
}
