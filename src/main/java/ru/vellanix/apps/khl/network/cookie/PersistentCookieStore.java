/*
 * Implements java.net.CookieStore on an SQLite table so cookies outlive the process. Each row is
 * keyed by the request URI, reduced to scheme and authority, plus the cookie's domain, name and
 * path. add replaces a row with the same key, get matches that reduced URI exactly, and remove
 * deletes by domain, name and path across every URI. getInstance hands out one weakly held store
 * per application context, and each store opens its database through its own SQLiteOpenHelper on
 * first use.
 */
package ru.vellanix.apps.khl.network.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PersistentCookieStore implements CookieStore {

    /**
     * Matches by cookie identity only, so one remove call clears that cookie for all stored URIs.
     */
    private static final String DELETE_WHERE_CLAUSE =
            "(domain= ?) and (name= ?) and (path= ?)";

    private static final String SELECT_BY_URI_WHERE_CLAUSE =
            "uri = ?";

    private static final String KEY_URI = "uri";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_COMMENT_URL = "comment_url";
    private static final String KEY_DISCARD = "discard";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_MAX_AGE = "max_age";
    private static final String KEY_NAME = "name";
    private static final String KEY_PATH = "path";
    private static final String KEY_PORTLIST = "portlist";
    private static final String KEY_SECURE = "secure";
    private static final String KEY_VALUE = "value";
    private static final String KEY_VERSION = "version";

    private static final String COOKIES_TABLE = "cookies";

    /**
     * This order fixes the cursor indices read in getCookie, from 0 for name through 10 for
     * version. Reordering it without updating getCookie swaps fields.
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
            KEY_VERSION
    };

    /**
     * Keys are application contexts and values are weak references. A store no longer referenced
     * elsewhere can therefore be collected, and the next getInstance rebuilds it.
     */
    private static final WeakHashMap<Context, WeakReference<PersistentCookieStore>> INSTANCES = new WeakHashMap<>();

    private final DbOpenHelper mDbOpenHelper;

    private PersistentCookieStore(Context context) {
        String DB_NAME = "CookieDb";
        int DB_VERION = 1;
        // Constructing the helper does not touch the database; it is created or opened on the
        // first readableDb or writableDb call.
        mDbOpenHelper = new DbOpenHelper(context, DB_NAME, null, DB_VERION);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        // A cookie that has already expired, such as one sent with a zero max age, deletes the
        // stored cookie instead of being stored.
        if (cookie.hasExpired()) {
            remove(uri, cookie);
            return;
        }

        ContentValues values = new ContentValues();
        // Storing the reduced URI means cookies set on any path of a host are returned for every
        // path of that host.
        values.put(KEY_URI, getEffectiveURI(uri).toString());
        values.put(KEY_COMMENT, cookie.getComment());
        values.put(KEY_COMMENT_URL, cookie.getCommentURL());
        // ContentValues stores the boolean flags as integers 1 or 0, which getCookie turns back
        // into booleans by comparing with 1.
        values.put(KEY_DISCARD, cookie.getDiscard());
        values.put(KEY_DOMAIN, cookie.getDomain());
        values.put(KEY_MAX_AGE, cookie.getMaxAge());
        values.put(KEY_NAME, cookie.getName());
        values.put(KEY_PATH, cookie.getPath());
        values.put(KEY_PORTLIST, cookie.getPortlist());
        values.put(KEY_SECURE, cookie.getSecure());
        values.put(KEY_VALUE, cookie.getValue());
        values.put(KEY_VERSION, cookie.getVersion());

        SQLiteDatabase db = writableDb();
        // CONFLICT_REPLACE relies on the primary key of uri, domain, name and path. Sending a
        // cookie again with a new value overwrites the old row instead of adding a second one.
        db.insertWithOnConflict(COOKIES_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static HttpCookie getCookie(Cursor cursor) {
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
        // An empty result leaves moveToFirst false, so an empty list is returned.
        List<HttpCookie> cookies = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            cookies.add(getCookie(cursor));
            while (cursor.moveToNext()) {
                cookies.add(getCookie(cursor));
            }
        }

        return cookies;
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        SQLiteDatabase db = readableDb();
        String[] selectionArgs = new String[]{getEffectiveURI(uri).toString()};
        // Only rows saved under exactly this scheme and authority match. The same host over http
        // and https, or on another port, keeps separate cookies.
        Cursor cursor = db.query(COOKIES_TABLE, COOKIE_COLUMNS, SELECT_BY_URI_WHERE_CLAUSE, selectionArgs, null, null, null);
        List<HttpCookie> cookies = getCookiesFromCursor(cursor);
        cursor.close();
        return cookies;
    }

    @Override
    public List<HttpCookie> getCookies() {
        SQLiteDatabase db = readableDb();
        // Every row is returned, so a cookie stored under two URIs appears twice.
        Cursor cursor = db.query(COOKIES_TABLE, COOKIE_COLUMNS, null, null, null, null, null);
        List<HttpCookie> cookies = getCookiesFromCursor(cursor);
        cursor.close();
        return cookies;
    }

    @Override
    public List<URI> getURIs() {
        SQLiteDatabase db = readableDb();
        // The leading true makes this a SELECT DISTINCT, so each stored URI appears once.
        Cursor cursor = db.query(true, COOKIES_TABLE, new String[] { KEY_URI}, null, null, null, null, null, null);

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
        SQLiteDatabase db = writableDb();
        // The uri parameter plays no part in matching.
        String[] whereClauseArgs = new String[]{cookie.getDomain(), cookie.getName(), cookie.getPath()};
        int deleteCount = db.delete(COOKIES_TABLE, DELETE_WHERE_CLAUSE, whereClauseArgs);
        return deleteCount > 0;
    }

    @Override
    public boolean removeAll() {
        SQLiteDatabase db = writableDb();
        int deleteCount = db.delete(COOKIES_TABLE, null, null);
        // Returns true only when at least one row was deleted, so an already empty table gives
        // false.
        return deleteCount > 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // The helper's database is closed here, when the garbage collector reclaims this store.
        mDbOpenHelper.close();
        super.finalize();
    }

    private SQLiteDatabase readableDb() {
        return mDbOpenHelper.getReadableDatabase();
    }

    private SQLiteDatabase writableDb() {
        return mDbOpenHelper.getWritableDatabase();
    }

    // keeps only the scheme and authority of the URI
    private static URI getEffectiveURI(URI uri) {
        URI effectiveURI = null;
        try {
            effectiveURI = new URI(
                    uri.getScheme(),
                    uri.getAuthority(),
                    null, // path
                    null, // query
                    null // fragment
            );
        } catch (URISyntaxException ignored) {
            // If the reduced URI cannot be built, the full URI is kept, so its path and query
            // become part of the stored key.
            effectiveURI = uri;
        }

        return effectiveURI;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        /**
         * Column order here differs from COOKIE_COLUMNS, which does not matter because queries
         * name their columns. The composite primary key is what lets add replace a row instead of
         * duplicating it.
         */
        private static final String DATABASE_CREATE =
                "create table " +
                        COOKIES_TABLE +
                        "(" +
                        KEY_URI + " text," +
                        KEY_NAME + " text," +
                        KEY_VALUE + " text," +
                        KEY_COMMENT + " text," +
                        KEY_COMMENT_URL + " text," +
                        KEY_DISCARD + " integer," +
                        KEY_DOMAIN + " text," +
                        KEY_MAX_AGE + " integer," +
                        KEY_PATH + " text," +
                        KEY_PORTLIST + " text," +
                        KEY_SECURE + " integer," +
                        KEY_VERSION + " integer," +
                        "primary key (" + KEY_URI + "," + KEY_DOMAIN + ", " + KEY_NAME + "," + KEY_PATH + "));";

        public DbOpenHelper(
                Context context,
                String name,
                SQLiteDatabase.CursorFactory factory,
                int version
        ) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(
                SQLiteDatabase db,
                int oldVersion,
                int newVersion
        ) {
            // Any version change drops the table, so all stored cookies are lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + COOKIES_TABLE);
            onCreate(db);
        }
    }

    public static PersistentCookieStore getInstance(Context context) {
        // Using the application context makes every activity or service share one store and keeps
        // shorter-lived contexts out of the map.
        context = context.getApplicationContext();

        // creating one instance of PersistentCookieStore per context
        synchronized (INSTANCES) {
            WeakReference<PersistentCookieStore> reference = INSTANCES.get(context);
            PersistentCookieStore instance = reference == null ? null : reference.get();
            // A missing entry and a reference whose store was collected both lead to a fresh
            // instance. The lock keeps two threads from building two stores for one context.
            if (instance == null) {
                instance = new PersistentCookieStore(context);
                INSTANCES.put(context, new WeakReference<PersistentCookieStore>(instance));
            }

            return instance;
        }
    }
}
