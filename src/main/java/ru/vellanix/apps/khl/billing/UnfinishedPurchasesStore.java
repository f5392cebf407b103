/*
 * Persists unfinished purchases in a SQLite table keyed by sku. save, loadAll and delete return Rx
 * types that run on the io scheduler. Each operation gets the database from the helper when it
 * runs. Once close has been requested, every later operation closes the helper again when it
 * finishes, so work subscribed before close can still complete. Saving a sku that already exists
 * is ignored by SQLite and surfaces as a BillingException.
 */
package ru.vellanix.apps.khl.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NonNull;
import rx.schedulers.Schedulers;
import rx.Single;
import rx.Scheduler;
import rx.Completable;

class UnfinishedPurchasesStore {

    private static final Scheduler ioScheduler = Schedulers.io();

    private final PurchasesDbHelper dbHelper;

    private final AtomicBoolean closeRequested = new AtomicBoolean();

    public UnfinishedPurchasesStore(@NonNull final Context context) {
        // The application context keeps the helper from holding a shorter-lived context. The
        // schema version is 1.
        dbHelper = new PurchasesDbHelper(context.getApplicationContext(), "UnfinishedPurchasesDb", null, 1);
    }

    public Completable save(@NonNull final UnfinishedPurchase pendingPurchase) {
        // defer postpones the insert until subscription, so nothing is written unless the
        // Completable is subscribed.
        return Completable.defer(() -> insertOrFail(pendingPurchase)).subscribeOn(ioScheduler);
    }

    /**
     * Returns a raw Single of a raw List, and each element is an UnfinishedPurchase.
     */
    public Single loadAll() {
        return Single.fromCallable(this::queryAll).subscribeOn(ioScheduler);
    }

    public Completable delete(@NonNull final String... skus) {
        // Passing no skus completes without touching the database.
        return Completable.fromAction(() -> deleteInternal(skus)).subscribeOn(ioScheduler);
    }

    private void deleteInternal(final String[] skus) {
        deleteSkus(skus);
    }

    public void close() {
        // The flag is set before closing, so operations still running on io close the helper after
        // reopening it.
        closeRequested.set(true);
        dbHelper.close();
    }

    private List queryAll() {
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        // A distinct query over all rows. The column order sku, event_id, team_id is what
        // readPurchase indexes by.
        final Cursor cursor = database.query(
                true,
                "purchases",
                new String[]{"sku", "event_id", "team_id"},
                null,
                null,
                null,
                null,
                null,
                null);
        // The list is presized to the row count. An empty table gives an empty list because
        // moveToFirst returns false.
        final List<UnfinishedPurchase> purchases = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                purchases.add(readPurchase(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (closeRequested.get()) {
            dbHelper.close();
        }
        return purchases;
    }

    private Completable insertOrFail(final UnfinishedPurchase pendingPurchase) {
        if (insertPurchase(pendingPurchase)) {
            return Completable.complete();
        } else {
            return Completable.error(new BillingException());
        }
    }

    private boolean insertPurchase(@NonNull final UnfinishedPurchase pendingPurchase) {
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("sku", pendingPurchase.getSku());
        // Null ids are left out of the values, so those columns store NULL.
        if (pendingPurchase.getEventId() != null) {
            values.put("event_id", pendingPurchase.getEventId());
        }
        if (pendingPurchase.getTeamId() != null) {
            values.put("team_id", pendingPurchase.getTeamId());
        }
        // 4 is SQLiteDatabase.CONFLICT_IGNORE
        final long id = database.insertWithOnConflict("purchases", null, values, 4);
        if (closeRequested.get()) {
            dbHelper.close();
        }
        // -1 marks a failed insert, including an ignored duplicate sku. insertOrFail turns that
        // into a BillingException.
        return id != -1;
    }

    private void deleteSkus(@NonNull final String... skus) {
        if (skus.length == 0) {
            return;
        }
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Builds one placeholder per sku, so three skus give "sku in ( ?,?,? )". The skus are
        // bound as arguments, not spliced into the SQL.
        final String[] placeholders = new String[skus.length];
        Arrays.fill(placeholders, "?");
        database.delete("purchases", "sku in ( " + TextUtils.join(",", placeholders) + " )", skus);
        if (closeRequested.get()) {
            dbHelper.close();
        }
    }

    private UnfinishedPurchase readPurchase(@NonNull final Cursor cursor) {
        final String sku = cursor.getString(0);
        // The isNull checks keep absent ids as null instead of reading a number.
        final Integer eventId = cursor.isNull(1) ? null : cursor.getInt(1);
        final Integer teamId = cursor.isNull(2) ? null : cursor.getInt(2);
        return new UnfinishedPurchase(sku, eventId, teamId);
    }

    private static final class PurchasesDbHelper extends SQLiteOpenHelper {

        public PurchasesDbHelper(final Context context,
                                 final String name,
                                 final SQLiteDatabase.CursorFactory factory,
                                 final int version) {
            super(context, name, factory, version);
        }


        @Override
        public void onCreate(final SQLiteDatabase db) {
            // sku is the primary key, so there is at most one row per sku. The id columns are
            // nullable.
            db.execSQL("create table purchases(" +
                    "sku text," +
                    "event_id integer," +
                    "team_id integer," +
                    "primary key (sku)" +
                    ");");
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Downgrading drops the stored purchases.
            db.execSQL("DROP TABLE IF EXISTS purchases");
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Upgrading discards all stored purchases and rebuilds an empty table.
            db.execSQL("DROP TABLE IF EXISTS purchases");
            onCreate(db);
        }
    }

}
