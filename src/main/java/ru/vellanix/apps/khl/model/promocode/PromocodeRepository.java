package ru.vellanix.apps.khl.model.promocode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.vellanix.apps.khl.utils.Utils;

import rx.Completable;
import rx.Emitter;
import rx.Observable;

/**
 * Keeps promocodes in a local SQLite table keyed by event id, with at most one code per event. The
 * constructor opens a writable database at once, and the DbOpenHelper creates the table on first
 * open. addPromocode and getPromocode wrap the synchronous insert and query helpers in Rx types,
 * so nothing touches the database until the result is subscribed to. close() or finalization
 * closes the shared connection, after which neither helper can run.
 */
public final class PromocodeRepository implements PromocodeDataSource {

    private static final String TAG = Utils.tag(PromocodeDataSource.class);

    private static final String DB_NAME = TAG;
    private static final String TABLE_NAME = "promocodes";
    private static final String EVENT_ID = "event_id";
    private static final String PROMOCODE = "promocode";
    private static final String SELECT_BY_EVENT_ID_WHERE_CLAUSE = EVENT_ID + " = ?";

    private static final int DB_VERSION = 1;

    private final SQLiteDatabase mDatabase;

    public PromocodeRepository(Context context) {
        super();
        // The application context is passed so the helper does not hold on to a shorter-lived
        // context such as an Activity.
        final SQLiteOpenHelper helper = new DbOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        // Opening here runs DbOpenHelper.onCreate or onUpgrade when needed, so the table exists
        // before any add or get.
        mDatabase = helper.getWritableDatabase();
    }

    private void addPromocodeInternal(int eventId, String promocode) {
        final ContentValues values = new ContentValues();
        values.put(EVENT_ID, eventId);
        values.put(PROMOCODE, promocode);
        // event_id is the primary key, so CONFLICT_REPLACE overwrites an existing row. For
        // example, add(5, "A") then add(5, "B") leaves get(5) returning "B".
        mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String getPromocodeInternal(int eventId) {
        final String columns[] = { PROMOCODE };

        final String selectionArgs[] = { String.valueOf(eventId) };
        final Cursor cursor = mDatabase.query(TABLE_NAME, columns, SELECT_BY_EVENT_ID_WHERE_CLAUSE, selectionArgs,
                null, null, null);

        String promocode = null;
        // The primary key allows at most one matching row, so only the first row is read; with no
        // row the result stays null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            promocode = cursor.getString(0);
        }
        cursor.close();
        return promocode;
    }

    @Override
    public Completable addPromocode(final int eventId, final String promocode) {
        // fromAction defers the insert until subscription and reports any SQLite exception through
        // onError.
        return Completable.fromAction(() -> {
            addPromocodeInternal(eventId, promocode);
        });
    }

    @SuppressWarnings("Convert2MethodRef")
    @Override
    public Observable<String> getPromocode(int eventId) {
        return Observable.create(emitter -> {
            try {
                // When no code is stored for the event this emits null, and then completes.
                emitter.onNext(getPromocodeInternal(eventId));
                emitter.onCompleted();
            } catch (Throwable e) {
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.NONE);
    }

    @Override
    public void close() {
        mDatabase.close();
    }

    @Override
    protected void finalize() throws Throwable {
        mDatabase.close();
        super.finalize();
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        private static final String DATABASE_CREATE =
                "create table " + TABLE_NAME + "(" +
                        EVENT_ID + " integer," +
                        PROMOCODE + " text," +
                        "primary key (" + EVENT_ID + ")" +
                        ");";

        DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(DATABASE_CREATE);
        }

        @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // An upgrade drops the table, so any stored promocodes are lost when DB_VERSION
            // changes.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }
}
