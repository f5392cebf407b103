/*
 * Keeps a local SQLite table of purchases not yet completed, keyed by sku with optional event and
 * team ids, and offers add, remove and list operations as RxJava Completable and Single work run
 * on the io scheduler. Each public method hands its database work to a private helper, so nothing
 * touches the database until the result is subscribed. The release flag is shared with those
 * helpers. release() closes the open helper at once, and any helper that runs later reopens the
 * database for its work and then closes it again.
 */
package ru.vellanix.apps.khl.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Completable;
import rx.Scheduler;
import rx.Single;
import rx.schedulers.Schedulers;

class UnfinishedPurchases {

    private static final String DB_NAME = "UnfinishedPurchasesDb";
    /**
     * Schema version passed to DbOpenHelper; raising it triggers onUpgrade, which drops and
     * recreates the table and discards every stored purchase.
     */
    private static final int DB_VERION = 1;

    private static final Scheduler SCHEDULER = Schedulers.io();

    private static final String PURCHASES_TABLE = "purchases";
    private static final String KEY_SKU = "sku";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_TEAM_ID = "team_id";

    /**
     * Set by release(); each database helper checks it after its work, so a call that reopened the
     * database after release closes it again.
     */
    private final AtomicBoolean mReleased = new AtomicBoolean();
    private final DbOpenHelper mHelper;

    public UnfinishedPurchases(final Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        }
        // The application context keeps this long-lived helper from holding on to the caller's
        // context.
        mHelper = new DbOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERION);
    }

    public Completable addPurchase(final UnfinishedPurchase pendingPurchase) {
        if (pendingPurchase == null) {
            throw new NullPointerException("pendingPurchase is marked non-null but is null");
        }
        // defer runs the insert once per subscription; a false result (sku already stored) becomes
        // a PurchaseAlreadyExist error instead of completion.
        return Completable.defer(() -> insertPurchaseToDb(pendingPurchase)
                ? Completable.complete()
                : Completable.error(new PurchaseAlreadyExist())
        ).subscribeOn(SCHEDULER);
    }

    public Completable removePurchases(final String... skus) {
        if (skus == null) {
            throw new NullPointerException("skus is marked non-null but is null");
        }
        return Completable.fromAction(() -> removePurchasesFromDb(skus)).subscribeOn(SCHEDULER);
    }

    public Single<List<UnfinishedPurchase>> getPurchases() {
        return Single.fromCallable(this::getPurchasesFromDb).subscribeOn(SCHEDULER);
    }

    public void release() {
        // Closing here does not block later subscriptions, because getWritableDatabase and
        // getReadableDatabase reopen the database; that is why every helper rechecks mReleased.
        mReleased.set(true);
        mHelper.close();
    }

    private boolean insertPurchaseToDb(final UnfinishedPurchase pendingPurchase) {
        if (pendingPurchase == null) {
            throw new NullPointerException("pendingPurchase is marked non-null but is null");
        }

        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(KEY_SKU, pendingPurchase.getSku());
        // Null ids are left out of the values, so those columns hold SQL NULL, which
        // unfinishedPurchaseFrom reads back as null.
        if (pendingPurchase.getEventId() != null) {
            values.put(KEY_EVENT_ID, pendingPurchase.getEventId());
        }
        if (pendingPurchase.getTeamId() != null) {
            values.put(KEY_TEAM_ID, pendingPurchase.getTeamId());
        }
        // With CONFLICT_IGNORE a duplicate sku (the primary key) returns -1 instead of throwing
        // and leaves the stored row unchanged; adding sku "a" twice gives a row id, then -1.
        final long id = db.insertWithOnConflict(PURCHASES_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (mReleased.get()) {
            mHelper.close();
        }
        return id != -1;
    }

    private void removePurchasesFromDb(final String... skus) {
        if (skus == null) {
            throw new NullPointerException("skus is marked non-null but is null");
        }
        // An empty array would build "sku in (  )", so the method returns before opening the
        // database.
        if (skus.length == 0) {
            return;
        }

        final SQLiteDatabase db = mHelper.getWritableDatabase();
        // one placeholder per sku
        final String whereClause = KEY_SKU + " in ( " + TextUtils.join(",", Collections.nCopies(skus.length, "?")) + " )";
        // For two skus the clause is "sku in ( ?,? )" and the skus bind to the placeholders in
        // order as arguments, never as SQL text.
        db.delete(PURCHASES_TABLE, whereClause, skus);

        if (mReleased.get()) {
            mHelper.close();
        }
    }

    private List<UnfinishedPurchase> getPurchasesFromDb() {
        final SQLiteDatabase db = mHelper.getReadableDatabase();
        // distinct is true, but sku is the primary key, so rows are already unique; with no
        // selection and no ordering, every row comes back in no guaranteed order.
        final Cursor cursor = db.query(true, PURCHASES_TABLE, new String[]{KEY_SKU, KEY_EVENT_ID, KEY_TEAM_ID},
                null, null, null, null, null, null);

        final List<UnfinishedPurchase> purchases = new ArrayList<>(cursor.getCount());

        // moveToFirst is false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            purchases.add(unfinishedPurchaseFrom(cursor));
            while (cursor.moveToNext()) {
                purchases.add(unfinishedPurchaseFrom(cursor));
            }
        }
        cursor.close();

        if (mReleased.get()) {
            mHelper.close();
        }

        return purchases;
    }

    private UnfinishedPurchase unfinishedPurchaseFrom(final Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("cursor is marked non-null but is null");
        }
        // Indices follow the projection order in getPurchasesFromDb (0 sku, 1 event_id, 2
        // team_id); the isNull checks keep absent ids null instead of reading a number.
        final String sku = cursor.getString(0);
        final Integer eventId = cursor.isNull(1) ? null : cursor.getInt(1);
        final Integer teamId = cursor.isNull(2) ? null : cursor.getInt(2);
        return new UnfinishedPurchase(sku, eventId, teamId);
    }

    private static final class DbOpenHelper extends SQLiteOpenHelper {

        /**
         * The sku primary key is what lets insertWithOnConflict report duplicates.
         */
        private static final String DATABASE_CREATE =
                "create table purchases" +
                        "(" +
                        "sku text," +
                        "event_id integer," +
                        "team_id integer," +
                        "primary key (sku)" +
                        ");";

        public DbOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS purchases");
            onCreate(db);
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Drops the purchases table and, unlike onUpgrade, does not call onCreate.
            db.execSQL("DROP TABLE IF EXISTS purchases");
        }
    }
}
