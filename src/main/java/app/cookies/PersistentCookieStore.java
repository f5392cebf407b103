/*
 * Persists HttpCookie objects in an SQLite table, so cookie handling survives restarts, with one
 * store shared per application context. getInstance hands out a store from a weakly held cache.
 * add turns a cookie into a row keyed by the URI's scheme and authority plus domain, name and
 * path, and replaces any existing row with that key. get, getCookies and getURIs query the table
 * and rebuild cookies through readCookies and readCookie, which depend on the column order in
 * COOKIE_COLUMNS. remove and removeAll delete rows.
 */
package app.cookies;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Хранилище cookies в базе SQLite,
 * один экземпляр на контекст приложения.
 */
public class PersistentCookieStore implements CookieStore
{
	public static PersistentCookieStore getInstance(Context context)
	{
		// Keying by the application context makes every component of the same app resolve to one
		// store, even when each passes its own context.
		context = context.getApplicationContext();

		// The lock makes lookup and creation one step, so two threads calling at once cannot each
		// build a store.
		synchronized(instances)
		{
			Reference<PersistentCookieStore> ref =
			instances.get(context);

			// The store is only weakly held and may already be collected while its map entry
			// remains; a null from either the map or the reference leads to a fresh store.
			PersistentCookieStore instance = ref == null ? null : ref.get();

			if(instance == null)
			{
				instance = new PersistentCookieStore(context);
				instances.put(context, new WeakReference<PersistentCookieStore>(instance));
			}

			return instance;
		}
	}

	/**
	 * WeakHashMap drops a context key once it becomes unreachable, and the WeakReference value
	 * does not keep the store alive by itself.
	 */
	private static final WeakHashMap<Context, Reference<PersistentCookieStore>> instances
    = new WeakHashMap<Context, Reference<PersistentCookieStore>>();

	private final CookieDbHelper dbHelper;

	private PersistentCookieStore(Context context)
	{
		// Uses database "CookieDb" at schema version 1; raising the version runs onUpgrade, which
		// drops every stored cookie.
		dbHelper = new CookieDbHelper(context, "CookieDb", null, 1);
	}

	private SQLiteDatabase readDatabase()
	{
		return dbHelper.getReadableDatabase();
	}

	private SQLiteDatabase writeDatabase()
	{
		return dbHelper.getWritableDatabase();
	}

	@Override
	public void add(URI uri, HttpCookie cookie)
	{
		// A null cookie is ignored rather than stored.
		if(cookie == null)
			return;

		final ContentValues values = new ContentValues();

		// Only scheme and authority are kept, so cookies added for different paths on the same
		// host and port share one uri key.
		values.put("uri", toBaseUri(uri).toString());
		values.put("comment", cookie.getComment());
		values.put("comment_url", cookie.getCommentURL());
		values.put("discard", cookie.getDiscard());
		values.put("domain", cookie.getDomain());
		values.put("max_age", cookie.getMaxAge());
		values.put("name", cookie.getName());
		values.put("path", cookie.getPath());
		values.put("portlist", cookie.getPortlist());
		values.put("secure", cookie.getSecure());
		values.put("value", cookie.getValue());
		values.put("version", cookie.getVersion());

		// CONFLICT_REPLACE on the primary key (uri, domain, name, path) means adding the same
		// cookie again overwrites the old row instead of failing or duplicating it.
		writeDatabase().insertWithOnConflict("cookies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Closes the helper's database when the store is garbage collected, which can happen once
		// no caller still holds the instance.
		dbHelper.close();

		super.finalize();
	}

	@Override
	public List<HttpCookie> get(URI uri)
	{
		// Normalized the same way as in add, so a lookup by any path on a host finds every cookie
		// stored under that host's base URI.
		final String[] args = {toBaseUri(uri).toString()};
		final Cursor c = readDatabase().query("cookies", COOKIE_COLUMNS, "uri = ?", args, null, null, null);

		// The cursor must stay open until readCookies has copied every row.
		List<HttpCookie> result = readCookies(c);

		c.close();

		return result;
	}

	@Override
	public List<HttpCookie> getCookies()
	{
		final Cursor c = readDatabase().query("cookies", COOKIE_COLUMNS, null, null, null, null, null);

		List<HttpCookie> result = readCookies(c);

		c.close();

		return result;
	}

	@Override
	public List<URI> getURIs()
	{
		// The leading true asks for distinct rows, so each base URI appears once even when many
		// cookies share it.
		final Cursor c = readDatabase().query(true, "cookies", new String[]{"uri"}, null, null, null, null, null, null);

		List<URI> result = new ArrayList<URI>(c.getCount());

		// moveToFirst fails on an empty result, which leaves the list empty.
		if(c.moveToFirst())
		{
			do
				result.add(URI.create(c.getString(0)));

			while(c.moveToNext());
		}

		c.close();

		return result;
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie)
	{
		String[] args = {cookie.getDomain(), cookie.getName(), cookie.getPath()};

		// Rows match on domain, name and path across every stored base URI; the result is true
		// only if at least one row was deleted.
		return writeDatabase().delete("cookies", "(domain= ?) and (name= ?) and (path= ?)", args) > 0;
	}

	@Override
	public boolean removeAll()
	{
		// Returns false when the table was already empty.
		return writeDatabase().delete("cookies", null, null) > 0;
	}

	private static class CookieDbHelper extends SQLiteOpenHelper
	{
		public CookieDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Because uri is part of the primary key, the same cookie name, domain and path can be
			// stored separately under different base URIs.
			db.execSQL(
			"create table cookies("
			+ "uri text,"
			+ "name text,"
			+ "value text,"
			+ "comment text,"
			+ "comment_url text,"
			+ "discard integer,"
			+ "domain text,"
			+ "max_age integer,"
			+ "path text,"
			+ "portlist text,"
			+ "secure integer,"
			+ "version integer,"
			+ "primary key (uri,domain, name,path)"
			+ ");"
			);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// A version change discards all saved cookies rather than migrating them.
			db.execSQL("DROP TABLE IF EXISTS cookies");
			onCreate(db);
		}
	}

	/**
	 * This order fixes the indexes readCookie reads by; adding or reordering a column means
	 * updating those index reads too.
	 */
	private static final String[] COOKIE_COLUMNS =
	{
		"name",    // 0
		"value",   // 1
		"comment", // 2
		"comment_url", // 3
		"discard", // 4
		"domain", // 5
		"max_age", // 6
		"path", // 7
		"portlist", // 8
		"secure", // 9
		"version" // 10
	};

	private static HttpCookie readCookie(Cursor cursor)
	{
		final HttpCookie cookie = new HttpCookie(
		cursor.getString(0), // name
		cursor.getString(1)); //value

		cookie.setComment(cursor.getString(2));
		cookie.setCommentURL(cursor.getString(3));
		// ContentValues stored the boolean as 1 or 0, so only 1 reads back as true.
		cookie.setDiscard(cursor.getInt(4) == 1);
		cookie.setDomain(cursor.getString(5));
		cookie.setMaxAge(cursor.getLong(6));
		cookie.setPath(cursor.getString(7));
		cookie.setPortlist(cursor.getString(8));
		cookie.setSecure(cursor.getInt(9) == 1);
		cookie.setVersion(cursor.getInt(10));

		return cookie;
	}

	private static List<HttpCookie> readCookies(Cursor cursor)
	{
		List<HttpCookie> result = new ArrayList<HttpCookie>(cursor.getCount());

		if(cursor.moveToFirst())
		{
			do
				result.add(readCookie(cursor));

			while(cursor.moveToNext());
		}

		return result;
	}

	private static URI toBaseUri(URI uri)
	{
		try
		{
			// Drops path, query and fragment: a URI with scheme, host, port, path and query keeps
			// only its scheme and authority (user info, host and port).
			return new URI(uri.getScheme(), uri.getAuthority(), null, null, null);

		}catch(URISyntaxException urie) {}

		// If the rebuilt URI is rejected, the original is returned unchanged, so that key still
		// includes its path.
		return uri;
	}
}
