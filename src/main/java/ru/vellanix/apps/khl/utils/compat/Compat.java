/*
 * Static helpers that smooth over Android API differences: tinting drawables, parsing HTML text,
 * checking and requesting permissions, opening the app's settings screen, making system bars
 * transparent, and jumping drawables to their current state. The helpers keep no shared state and
 * work only on their arguments. The status-bar overloads all funnel into the Window-based variant.
 * On older API levels, jumpToCurrentState and findLayerDrawableTraversal recurse into each other
 * to reach nested layers.
 */
package ru.vellanix.apps.khl.utils.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.utils.drawable.drawablecompat.DrawableWrapperCompat;

public class Compat {

	/**
	 * Get tinted via ContextCompat drawable.
	 * 
	 * @param context
	 *            Context.
	 * @param drawableResId
	 *            Drawable resource ID via ContextCompat.
	 * @param colorStateList
	 *            ColorStateList.
	 * @return Colored drawable.
	 */
	public static Drawable getTintedDrawable(@NonNull Context context, @DrawableRes int drawableResId,
											 @NonNull ColorStateList colorStateList) {
		// Wrapping and then mutating makes the tint apply only to this instance, not to other
		// drawables loaded from the same resource; SRC_ATOP paints the tint color only where the
		// source is drawn.
		final Drawable drawable = mutateSafely(DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResId)));
		DrawableCompat.setTintList(drawable, colorStateList);
		DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
		return drawable;
	}

	/**
	 * Get tinted drawable.
	 *
	 * @param context         Context.
	 * @param drawableResId   Drawable resource ID.
	 * @param colorAttributes Array of color attributes.
	 * @return Colored drawable.
	 */
	public static Drawable getTintedDrawable(@NonNull Context context,
											 @DrawableRes int drawableResId,
											 @AttrRes @NonNull int[] colorAttributes) {
		// Only index 0 of the attribute array is read, so any further attributes are ignored; the
		// TypedArray is recycled right away because it must not be used once returned.
		final TypedArray tArray = context.obtainStyledAttributes(colorAttributes);
		final ColorStateList colorStateList = tArray.getColorStateList(0);
		tArray.recycle();
		final Drawable drawable = mutateSafely(DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResId)));
		DrawableCompat.setTintList(drawable, colorStateList);
		DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
		return drawable;
	}

	/**
	 * Makes an instance of drawable that is unique for this drawable and it's inflated
	 * state.
	 */
	public static Drawable mutateSafely(@NonNull Drawable drawable) {
		return drawable.mutate();
	}

	public static Spanned fromHtml(@NonNull String source) {
		// Windows line endings are replaced before bare newlines; in the other order a CR LF pair
		// would leave its CR in front of the break tag, while this order turns a, CR LF, b into a
		// single break between a and b.
		source = source.replaceAll("\r\n", "<br />");
		source = source.replaceAll("\n", "<br />");
		// From API 24 the flag-taking overload is used; legacy mode matches the parsing of the
		// single-argument call used below that level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(source);
		}
	}

	/**
	 * @deprecated use {@link ViewCompat#setBackground(View, Drawable)}
	 */
	@Deprecated
	public static void setBackground(@NonNull View view, @Nullable Drawable drawable) {
		ViewCompat.setBackground(view, drawable);
	}

	@Deprecated
	public static boolean grantPermission(@NonNull FragmentActivity activity,
										  int requestCode,
										  @NonNull String explanation,
										  String... permissions) {
		// With an empty permissions array the loop does nothing and the method returns true.
		boolean permissionsGranted = true;
		boolean showRationale = false;
		for (String permName : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permName) != PackageManager.PERMISSION_GRANTED) {
				permissionsGranted = false;
				// A rationale is shown if at least one denied permission asks for it.
				showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permName);
			}
		}

		if (permissionsGranted) {
			return true;
		}

		// Both branches pass on the full permissions array, including any already granted, and the
		// method returns false because the answer is not known yet.
		if (showRationale) {
			ExplanationDialogFragment.show(activity, requestCode, explanation, false, permissions);
		} else {
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}
		return false;
	}

	@Deprecated
	public static boolean hasPermissionGranted(@NonNull Context context, @NonNull String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Deprecated
	public static void openApplicationSettings(@NonNull Context context) {
		final Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The package URI points the settings screen at this application; NEW_TASK lets a
		// non-activity context start it, and the other flags keep it out of history and recents.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Any exception from startActivity, such as when no activity handles the intent, is caught
		// and ignored.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Applies transparent background to status bar.<br>
	 * Use before {@link Activity#setContentView(int)}
	 */
	public static void setTranslucentStatus(@NonNull Activity activity) {
		// Alpha 0 gives a fully transparent status bar.
		setTranslucentStatus(activity, 0.0f);
	}

	/**
	 * Applies transparent background to status bar.<br>
	 * Use before {@link Activity#setContentView(int)}
	 */
	public static void setTranslucentStatus(@NonNull Activity activity, @FloatRange(from = 0.0, to = 1.0) float alpha) {
		setTranslucentStatus(activity.getWindow(), alpha);
	}

	/**
	 * Applies transparent background to status bar.<br>
	 * Use before {@link Activity#setContentView(int)}
	 */
	public static void setTranslucentStatus(@NonNull Window window) {
		setTranslucentStatus(window, 0.0f);
	}

	/**
	 * Applies transparent background to status bar.<br>
	 * Use before {@link Activity#setContentView(int)}
	 */
	public static void setTranslucentStatus(@NonNull Window window, @FloatRange(from = 0.0, to = 1.0) float alpha) {
		int flags = window.getDecorView().getSystemUiVisibility();
		// These flags let content lay out behind the status bar while keeping insets stable as
		// bars show and hide.
		flags |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.getDecorView().setSystemUiVisibility(flags);
		// The translucent flag is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set because
		// setStatusBarColor only takes effect when the window draws the bar background itself.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// Alpha scales a black color: 0.5 gives (int) 127.5 = 127, that is 0x7F000000, and 1.0
		// gives opaque black.
		window.setStatusBarColor(Color.argb((int) (255 * alpha), 0, 0, 0));
	}

	@Deprecated
	public static void setTranslucentNavigation(@NonNull Activity activity) {
		Window window = activity.getWindow();
		int flags = window.getDecorView().getSystemUiVisibility();
		// Unlike the status variant, only HIDE_NAVIGATION is added, and color 0 makes the
		// navigation bar fully transparent.
		flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		window.getDecorView().setSystemUiVisibility(flags);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setNavigationBarColor(0);
	}

	/**
	 * On API levels below 24, jumpToCurrentState() is also applied to the layers
	 * of LayerDrawables and to wrapped drawables.
	 *
	 * @param drawable - to be filtered and called jumpToCurrentState() method
	 */
	public static void jumpToCurrentState(@NonNull Drawable drawable) {
		// On older levels nested drawables are visited first, and then the root itself jumps to
		// its current state.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			findLayerDrawableTraversal(drawable);
		}
		drawable.jumpToCurrentState();
	}

	/**
	 * Each layer of a LayerDrawable gets the full jumpToCurrentState, which recurses again.
	 * Otherwise the search moves into the drawable DrawableWrapperCompat.unwrap returns or into
	 * the current state child. Those wrapped and current children are only searched for further
	 * layers and are not jumped themselves.
	 */
	private static void findLayerDrawableTraversal(@NonNull Drawable drawable) {
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
				Drawable childDrawable = layerDrawable.getDrawable(i);
				jumpToCurrentState(childDrawable);
			}
		} else {
			Drawable wrapped = DrawableWrapperCompat.unwrap(drawable);
			if (wrapped != null) {
				findLayerDrawableTraversal(wrapped);
			} else {
				Drawable currentDrawable = drawable.getCurrent();
				// Recursion ends when getCurrent returns the drawable itself, as it does for plain
				// drawables.
				if (currentDrawable != drawable) {
					findLayerDrawableTraversal(currentDrawable);
				}
			}
		}
	}
}
