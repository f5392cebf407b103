/*
 * Loads images by URL and caches them in one of two maps, chosen by a boolean flag. fetchDrawable
 * blocks the caller: it looks in the cache first, otherwise it downloads over HTTP, decodes and
 * stores the result. fetchDrawableOnThread serves a cache hit at once. On a miss it runs
 * fetchDrawable on a new thread and hands the result back through a Handler, which sets the image,
 * or the logo if the result is null. Each map is locked on itself around every read and write.
 */
package ru.mirerix.khl;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableManager {
	/**
	 * Soft references let the garbage collector reclaim images under memory pressure. A cleared
	 * reference counts as a miss and its key is removed.
	 */
	private HashMap<String, SoftReference<Drawable>> drawableMap;
	private HashMap<String, SoftReference<Drawable>> drawableMapAlt;

	public DrawableManager() {
		drawableMap = new HashMap<String, SoftReference<Drawable>>();
		drawableMapAlt = new HashMap<String, SoftReference<Drawable>>();
	}

	public Drawable fetchDrawable(String urlString, boolean bIsAltMap) {
		Drawable drawable = null;

		SoftReference<Drawable> drawableRef;
		// The map object itself is the lock, shared with fetchDrawableOnThread, so a lookup and
		// its expiry removal happen as one step.
		synchronized (getDrawableMap(bIsAltMap)) {
			drawableRef = getDrawableMap(bIsAltMap).get(urlString);
			if (drawableRef != null) {
				drawable = drawableRef.get();
				if (drawable != null) {
					return drawable;
				}
				// Reference has expired so remove the key from drawableMap
				getDrawableMap(bIsAltMap).remove(urlString);
			}
		}

		try {
			InputStream is = fetch(urlString);
			try {
				// Waits three seconds after opening the stream before decoding.
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// If decoding returns null, a reference to null is cached. The next lookup finds get()
			// null, removes the key and downloads again.
			drawable = Drawable.createFromStream(is, "src");

			drawableRef = new SoftReference<Drawable>(drawable);
			synchronized (getDrawableMap(bIsAltMap)) {
				getDrawableMap(bIsAltMap).put(urlString, drawableRef);
			}
			drawable = drawableRef.get();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "fetchDrawable failed", e);
		}

		// Returns null when the fetch fails with an exception.
		return drawable;
	}

	public void fetchDrawableOnThread(final String urlString,
			final ImageView imageView, final boolean bIsAltMap) {

		// use cached drawable if still available
		synchronized (getDrawableMap(bIsAltMap)) {
			SoftReference<Drawable> drawableRef = getDrawableMap(bIsAltMap)
					.get(urlString);
			if (drawableRef != null) {
				Drawable drawable = drawableRef.get();
				if (drawable != null) {
					if (imageView != null)
						imageView.setImageDrawable(drawable);
					return;
				}
				// Reference has expired so remove the key from drawableMap
				getDrawableMap(bIsAltMap).remove(urlString);
			}
		}

		// A Handler created this way binds to the calling thread's Looper, so this method has to
		// run on a thread that has one (the UI thread). handleMessage then updates the view on
		// that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.obj == null) {
					imageView.setImageResource(R.drawable.khl_logo);
				} else {
					imageView.setImageDrawable((Drawable) message.obj);
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				Drawable drawable = fetchDrawable(urlString, bIsAltMap);
				// what is 1 and obj is the drawable, which may be null; a null result shows the
				// logo.
				Message message = handler.obtainMessage(1, drawable);
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	private InputStream fetch(String urlString) throws MalformedURLException,
			IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(Servers.url(urlString));
		HttpResponse response = httpClient.execute(request);

		return response.getEntity().getContent();
	}

	public HashMap<String, SoftReference<Drawable>> getDrawableMap(
			boolean bIsAltMap) {
		return bIsAltMap ? drawableMapAlt : drawableMap;
	}
}
