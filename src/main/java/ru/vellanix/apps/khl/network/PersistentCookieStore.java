/*
 * Implements java.net.CookieStore on a SQLite table, so cookies outlive the process. Each row is
 * one cookie, keyed by the scheme and authority of its URI plus domain, name and path. add
 * replaces a row with the same key, while get and getCookies rebuild HttpCookie objects and skip
 * expired ones without deleting them. remove matches by domain, name and path alone. getInstance
 * hands out one store per application context, held weakly so it can be collected, and finalize
 * then closes the database.
 */
package ru.vellanix.apps.khl.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * SQLite backed cookie store
 */
class PersistentCookieStore implements CookieStore {

    /**
     * Raising this makes DbOpenHelper.onUpgrade drop and recreate the table, discarding every
     * stored cookie.
     */
    private static final int DB_VERION = 1;
    private static final String DB_NAME = "CookieDb";
    private static final String COOKIES_TABLE = "cookies";

    private static final String KEY_URI = "uri";
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_COMMENT_URL = "comment_url";
    private static final String KEY_DISCARD = "discard";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_MAX_AGE = "max_age";
    private static final String KEY_PATH = "path";
    private static final String KEY_PORTLIST = "portlist";
    private static final String KEY_SECURE = "secure";
    private static final String KEY_VERSION = "version";

    /**
     * Rows are looked up by the effective URI string produced by getEffectiveURI.
     */
    private static final String SELECT_BY_URI_WHERE_CLAUSE = KEY_URI + " = ?";
    /**
     * Ignores the URI column, so one remove deletes the matching cookie under every stored URI.
     */
    private static final String DELETE_WHERE_CLAUSE =
        "(" + KEY_DOMAIN + "= ?) and (" + KEY_NAME + "= ?) and (" + KEY_PATH + "= ?)";

    /**
     * getCookie reads these by index, so this order, name first and version last, must match its
     * column numbers.
     */
    private static final String[] COOKIE_COLUMNS = {
            KEY_NAME,
            KEY_VALUE,
            KEY_COMMENT,
            KEY_COMMENT_URL,
            KEY_DISCARD,
            KEY_DOMAIN,
            KEY_MAX_AGE,
            KEY_PATH,
            KEY_PORTLIST,
            KEY_SECURE,
            KEY_VERSION,
    };

    private final SQLiteDatabase mDatabase;

    //cached instances
    private static final WeakHashMap<Context, WeakReference<PersistentCookieStore>> INSTANCES = new WeakHashMap<>();

    private PersistentCookieStore(Context context) {
        DbOpenHelper helper = new DbOpenHelper(context, DB_NAME, null, DB_VERION);
        // getWritableDatabase creates the table through DbOpenHelper.onCreate on first use and
        // runs onUpgrade when DB_VERION rises.
        mDatabase = helper.getWritableDatabase();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie == null) return;

        ContentValues values = new ContentValues();
        // Only the scheme and authority of the URI are stored, so cookies from any path on one
        // host share a key.
        values.put(KEY_URI, getEffectiveURI(uri).toString());

        values.put(KEY_COMMENT, cookie.getComment());
        values.put(KEY_COMMENT_URL, cookie.getCommentURL());
        values.put(KEY_DISCARD, cookie.getDiscard());
        values.put(KEY_DOMAIN, cookie.getDomain());
        values.put(KEY_MAX_AGE, cookie.getMaxAge());
        values.put(KEY_NAME, cookie.getName());
        values.put(KEY_PATH, cookie.getPath());
        values.put(KEY_PORTLIST, cookie.getPortlist());
        values.put(KEY_SECURE, cookie.getSecure());
        values.put(KEY_VALUE, cookie.getValue());
        values.put(KEY_VERSION, cookie.getVersion());

        // The primary key is URI, domain, name and path, so adding the same cookie again
        // overwrites its old row instead of failing. Boolean values are stored as the integers 1
        // or 0.
        mDatabase.insertWithOnConflict(COOKIES_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static HttpCookie getCookie(Cursor cursor) {
        // Indices follow COOKIE_COLUMNS, from 0 for name to 10 for version; the stored 1 or 0
        // integers turn back into booleans by comparing with 1.
        HttpCookie cookie = new HttpCookie(cursor.getString(0), cursor.getString(1));

        cookie.setComment(cursor.getString(2));
        cookie.setCommentURL(cursor.getString(3));
        cookie.setDiscard(cursor.getInt(4) == 1);
        cookie.setDomain(cursor.getString(5));
        cookie.setMaxAge(cursor.getLong(6));
        cookie.setPath(cursor.getString(7));
        cookie.setPortlist(cursor.getString(8));
        cookie.setSecure(cursor.getInt(9) == 1);
        cookie.setVersion(cursor.getInt(10));

        return cookie;
    }

    private static List<HttpCookie> getCookiesFromCursor(Cursor cursor) {
        // Capacity is the row count; expired cookies are left out of the list but stay in the
        // table.
        List<HttpCookie> cookies = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            addIfNotExpired(cookies, getCookie(cursor));
            while (cursor.moveToNext()) {
                addIfNotExpired(cookies, getCookie(cursor));
            }
        }
        return cookies;
    }

    private static void addIfNotExpired(List<HttpCookie> cookies, HttpCookie cookie) {
        // The cookie is rebuilt at read time, so HttpCookie measures its age from now. A stored
        // max age of 0 counts as expired, a negative one never does, and a positive one has not
        // yet run out.
        if (!cookie.hasExpired()) {
            cookies.add(cookie);
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        // Lookup uses the same scheme-plus-authority key that add stored, so a URI with any path
        // matches.
        String[] args = { getEffectiveURI(uri).toString() };

        Cursor cursor = mDatabase.query(
            COOKIES_TABLE,
            COOKIE_COLUMNS,
                SELECT_BY_URI_WHERE_CLAUSE,
            args,
            null,
            null,
            null);

        List<HttpCookie> cookies = getCookiesFromCursor(cursor);
        cursor.close();

        return cookies;
    }

    @Override
    public List<HttpCookie> getCookies() {
        Cursor cursor = mDatabase.query(
            COOKIES_TABLE,
            COOKIE_COLUMNS,
            null,
            null,
            null,
            null,
            null);

        List<HttpCookie> cookies = getCookiesFromCursor(cursor);
        cursor.close();

        return cookies;
    }

    @Override
    public List<URI> getURIs() {
        // Distinct query, so each effective URI appears once even when it holds many cookies.
        Cursor cursor = mDatabase.query(true, COOKIES_TABLE, new String[] { KEY_URI }, null, null, null, null, null, null);

        List<URI> uris = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            uris.add(URI.create(cursor.getString(0)));
            while (cursor.moveToNext()) {
                uris.add(URI.create(cursor.getString(0)));
            }
        }

        cursor.close();

        return uris;
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The uri argument is not used; the cookie's own domain, name and path select the rows.
        String[] args = { cookie.getDomain(), cookie.getName(), cookie.getPath() };

        return mDatabase.delete(
            COOKIES_TABLE,
                DELETE_WHERE_CLAUSE,
            args) > 0;
    }

    @Override
    public boolean removeAll() {
        // Returns false when the table was already empty.
        return mDatabase.delete(COOKIES_TABLE, null, null) > 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when the garbage collector reclaims a store that neither INSTANCES nor any caller
        // still reaches, releasing the database handle.
        mDatabase.close();
        super.finalize();
    }

    private static URI getEffectiveURI(URI uri) {
        URI effectiveURI;
        try {
            effectiveURI = new URI(uri.getScheme(), uri.getAuthority(), null, null, null);
        } catch (URISyntaxException e) {
            effectiveURI = uri;
        }

        return effectiveURI;
    }

    @NonNull
    public static PersistentCookieStore getInstance(@NonNull final Context context) {
        // Keyed by the application context, so calls from any activity or service of the process
        // share one store while it is still referenced.
        final Context appContext = context.getApplicationContext();
        synchronized (INSTANCES) {
            final WeakReference<PersistentCookieStore> ref = INSTANCES.get(appContext);
            // The map value is weak, so a collected store leaves null here, and a fresh one is
            // opened over the same database file.
            PersistentCookieStore instance = ref == null ? null : ref.get();
            if (instance == null) {
                instance = new PersistentCookieStore(appContext);
                INSTANCES.put(appContext, new WeakReference<>(instance));
            }
            return instance;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        /**
         * The composite primary key of URI, domain, name and path is what lets add replace a
         * cookie rather than duplicate it.
         */
        private static final String DATABASE_CREATE =
            "create table " + COOKIES_TABLE + "("
                    + KEY_URI + " text,"
                    + KEY_NAME + " text,"
                    + KEY_VALUE + " text,"
                    + KEY_COMMENT + " text,"
                    + KEY_COMMENT_URL + " text,"
                    + KEY_DISCARD + " integer,"
                    + KEY_DOMAIN + " text,"
                    + KEY_MAX_AGE + " integer,"
                    + KEY_PATH + " text,"
                    + KEY_PORTLIST + " text,"
                    + KEY_SECURE + " integer,"
                    + KEY_VERSION + " integer,"
                    + "primary key (" + KEY_URI + "," + KEY_DOMAIN + ", " + KEY_NAME + "," + KEY_PATH + ")"
            + ");";

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades carry no rows over; the table is dropped and rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS " + COOKIES_TABLE);
            onCreate(db);
        }
    }

}
