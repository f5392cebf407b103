package ru.mirerix.khl.tools;

import android.content.Context;
import android.widget.ImageView;

import ru.mirerix.khl.DrawableManager;

/**
 * Loads images into views off the UI thread through one shared, cached DrawableManager.
 */
public class ImagesLoader extends DrawableManager {

	/**
	 * One shared instance, so all screens share one image cache.
	 */
	private static ImagesLoader defaultImagesLoader;

	/**
	 * context is not used.
	 */
	public static synchronized ImagesLoader getDefaultImagesLoader(Context context) {
		if (defaultImagesLoader == null) {
			defaultImagesLoader = new ImagesLoader();
		}
		return defaultImagesLoader;
	}

	/**
	 * Uses the first cache.
	 */
	public void loadImage(ImageView imageView, String url) {
		loadImage(imageView, url, false);
	}

	/**
	 * bIsAltMap keeps the image in the second cache, apart from the same URL loaded elsewhere.
	 */
	public void loadImage(ImageView imageView, String url, boolean bIsAltMap) {
		fetchDrawableOnThread(url, imageView, bIsAltMap);
	}
}
