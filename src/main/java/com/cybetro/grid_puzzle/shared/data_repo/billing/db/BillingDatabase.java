/*
 * Holds the single Room database for billing data, kept in billing.db, with an abstract DAO
 * accessor that Room's generated subclass fills in.
 */
package com.cybetro.grid_puzzle.shared.data_repo.billing.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import billing.BillingDao;

public abstract class BillingDatabase extends RoomDatabase {

    public static volatile BillingDatabase instance;

    public abstract BillingDao billingDao();

    public static BillingDatabase getInstance(Context context) {
        // The outer check avoids locking once the database is built; the inner one, under the
        // class lock, stops two racing threads from each building a database.
        if (instance == null) {
            synchronized (BillingDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), BillingDatabase.class, "billing.db").build();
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
