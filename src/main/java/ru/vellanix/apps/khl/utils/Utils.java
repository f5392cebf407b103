/*
 * Static helpers shared across the app, grouped loosely: thin delegations to the API client, image
 * loading and URL opening; walks up ContextWrapper chains to find an Activity or ScreenSwitcher;
 * null-tolerant array and collection conversions and searches; device-configuration checks; and
 * small string, number and exception helpers. The only persisted state is the install id kept in
 * default shared preferences under INSTALL_ID. getSelectedTournament reads cached common data and
 * blocks on the tournament-id provider, so it depends on that cache having been filled first.
 */
package ru.vellanix.apps.khl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.ArrayUtils;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class Utils {
    /**
     * Shared-preferences key under which getInstallId keeps the generated id across launches.
     */
    private static final String INSTALL_ID = "install_id";
    private static final String SLASH = "/";
    /**
     * getFixedUrl tests this before SLASH, because every url starting with "//" also starts with
     * "/".
     */
    private static final String DOUBLE_SLASH = "//";

    private Utils() {
        throw new AssertionError();
    }

    public static ru.vellanix.apps.khl.api.KhlClient getKhlClient(Context context) {
        return ru.vellanix.apps.khl.api.KhlClient.getInstance(context);
    }

    public static void setImageFromUrl(com.facebook.drawee.view.DraweeView<?> view, String url) {
        ru.vellanix.apps.khl.utils.image.ImageHelper.setImage(view, url);
    }

    public static void openUrlTab(String url, Context context) {
        OpenUrlHelper.open(url, context);
    }

    /**
     * The drawable of resId scaled as ImageView's CENTER_CROP scales an image: it covers the bounds
     * it is given, keeping its proportions, and what overflows is cut off.
     */
    public static Drawable getCenterCropDrawable(Context context, int resId) {
        final Drawable image = ContextCompat.getDrawable(context, resId);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                final Rect bounds = getBounds();
                final int width = image.getIntrinsicWidth();
                final int height = image.getIntrinsicHeight();
                // Images without an intrinsic size, such as plain color drawables, are simply
                // stretched to the bounds.
                if (width <= 0 || height <= 0) {
                    image.setBounds(bounds);
                } else {
                    // Taking the larger ratio makes both sides cover the bounds; e.g. a 100x50
                    // image in 200x200 bounds gives max(2, 4) = 4, so it is drawn 400x200 at left
                    // -100, top 0, and the clip below cuts the 100 px overhang on each side.
                    final float scale = Math.max((float) bounds.width() / width, (float) bounds.height() / height);
                    final int scaledWidth = Math.round(width * scale);
                    final int scaledHeight = Math.round(height * scale);
                    final int left = bounds.left + (bounds.width() - scaledWidth) / 2;
                    final int top = bounds.top + (bounds.height() - scaledHeight) / 2;
                    image.setBounds(left, top, left + scaledWidth, top + scaledHeight);
                }
                // save and restore keep the clip from affecting anything drawn later on the same
                // canvas.
                canvas.save();
                canvas.clipRect(bounds);
                image.draw(canvas);
                canvas.restore();
            }

            @Override
            public void setAlpha(int alpha) {
                image.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                image.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Reported as translucent whatever the wrapped image is, since the cropped result
                // may not fill every pixel.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    /**
     * Looks up this process in the running-process list and compares its name with a fixed process
     * name; when the list is null or does not contain this pid, the answer is true.
     */
    public static boolean hasMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        if (pids != null) {
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info.pid == pid) {
                    return TextUtils.equals("ru.mirerix.khl", info.processName);
                }
            }
        }
        return true;
    }

    public static boolean hasActiveConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as no
        // connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SafeVarargs
    public static <T> T[] toArray(T... args) {
        // Returns the varargs array itself, which the compiler builds at the call site.
        return args;
    }

    public static String tag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static boolean equalsObjects(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, a null and a non-null are not.
        return (obj1 == null)? (obj2 == null) : obj1.equals(obj2);
    }

    public static boolean nonNull(Object obj) {
        return obj != null;
    }

    /**
     * Null in gives null out and an empty collection gives the shared empty array; elements are
     * unboxed in iteration order, so a null element throws NullPointerException.
     */
    public static int[] toPrimitiveIntArray(Collection<Integer> arr) {
        int[] outArr;
        if (arr != null) {
            if (arr.isEmpty()) {
                outArr = ArrayUtils.EMPTY_INT_ARRAY;
            } else {
                outArr = new int[arr.size()];
                int idx = 0;
                Iterator<Integer> iter = arr.iterator();
                while (iter.hasNext()) {
                    outArr[idx++] = iter.next();
                }
            }
        } else {
            outArr = null;
        }
        return outArr;
    }

    /**
     * Same contract as toPrimitiveIntArray, for Long values.
     */
    public static long[] toPrimitiveLongArray(Collection<Long> arr) {
        long[] outArr;
        if (arr != null) {
            if (arr.isEmpty()) {
                outArr = ArrayUtils.EMPTY_LONG_ARRAY;
            } else {
                outArr = new long[arr.size()];
                int idx = 0;
                Iterator<Long> iter = arr.iterator();
                while (iter.hasNext()) {
                    outArr[idx++] = iter.next();
                }
            }
        } else {
            outArr = null;
        }
        return outArr;
    }

    /**
     * Elements are compared with equalsObjects, so a null target matches a null element; a null
     * array contains nothing.
     */
    public static <T> boolean contains(T[] arr, T target) {
        if (arr == null) {
            return false;
        } else {
            for (T val : arr) {
                if (equalsObjects(val, target)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean contains(long[] arr, long target) {
        if (arr == null) {
            return false;
        } else {
            for (long val : arr) {
                if (val == target) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPhone(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Small, normal and undefined size classes count as a phone; large and xlarge do not.
        return screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Walks getBaseContext until a wrapper that implements ScreenSwitcher is found; the innermost
     * non-wrapper context is never checked, and null is returned when the chain ends.
     */
    public static ScreenSwitcher getScreenSwitcher(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof ScreenSwitcher) {
                return (ScreenSwitcher) c;
            }
            c = ((ContextWrapper)c).getBaseContext();
        }
        return null;
    }

    /**
     * Unlike getScreenSwitcher, the Activity check comes before the wrapper check, so the final
     * base context is tested too.
     */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (true) {
            if (c instanceof Activity) {
                return (Activity) c;
            } else if (c instanceof ContextWrapper) {
                c = ((ContextWrapper)c).getBaseContext();
            } else {
                return null;
            }
        }
    }

    /**
     * Only phones are locked to portrait; larger screens keep whatever orientation the activity
     * already requests.
     */
    public static void setOrientation(Activity activity) {
        if (isPhone(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Blocks the calling thread until the provider emits its first selected id, and expects cached
     * common data to be present; throws IllegalStateException when no cached tournament has the
     * resolved id.
     */
    public static Tournament getSelectedTournament(Context c) {
        CommonData cachedCommonData = CommonDataStorage.getCachedCommonData();
        Tournament[] tournaments = cachedCommonData.getTournaments();

        int selectedTournamentId = KhlProvidersFactory.getInstance(c)
                .tournamentIdProvider().selectedTournamentId().toBlocking().first();
        // -1 means no tournament was chosen, fall back to the current one
        if (selectedTournamentId == -1) {
            selectedTournamentId = cachedCommonData.getCurrentTournamentId();
        }

        for (Tournament t : tournaments) {
            if (t.getId() == selectedTournamentId) {
                return t;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * First index of target, or -1 when the array is null or lacks it.
     */
    public static int indexOf(int target, int[] array) {
        if (array == null) {
            return -1;
        }
        final int LEN = array.length;
        for (int i = 0; i < LEN; ++i) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Two passes, counting then copying; clazz is needed to create a correctly typed array at
     * runtime. Null, empty or null-free input is returned as the same array; e.g. [a, null, b]
     * gives a new two-element array [a, b].
     */
    public static <T> T[] excludeNulls(T[] data, Class<T> clazz) {
        if (data == null || data.length == 0) {
            return data;
        }

        // Do we have nulls?
        int nonNullCount = 0;
        final int LEN = data.length;
        for(int i = 0; i < LEN; ++i) {
            if (data[i] != null) {
                ++nonNullCount;
            }
        }
        if (nonNullCount == LEN) {
            return data;
        }

        @SuppressWarnings("unchecked")
        T[] destination = (T[]) Array.newInstance(clazz, nonNullCount);
        int i = 0;
        for (T t : data) {
            if (t != null) {
                destination[i++] = t;
            }
        }
        return destination;
    }

    /**
     * Keeps everything before the last space plus the first letter after it and a dot; e.g. "Ab
     * Cd" gives "Ab C.", while "Ab C" has only one letter after the space and is returned trimmed
     * but unchanged.
     */
    public static String cutFirstName(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            return fullName;
        }

        fullName = fullName.trim();
        int spaceIdx = fullName.lastIndexOf(" ");
        int ends = spaceIdx + 2;
        if (spaceIdx >= 0 && ends < fullName.length()) {
            return fullName.substring(0, ends) + ".";
        }
        return fullName;
    }

    /**
     * Protocol-relative "//host/x" gains "https:"; root-relative "/x" is appended, without its
     * leading slash, to the fixed media host; any other value, including null or empty, is
     * returned as is.
     */
    public static String getFixedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(DOUBLE_SLASH)) {
                return "https:" + url;
            } else if (url.startsWith(SLASH)) {
                return "https://media-api.example/" + url.substring(1);
            }
        }
        return url;
    }

    /**
     * The id is a random UUID with dashes removed, 32 hex characters; it is generated and stored
     * once with apply, which writes asynchronously, and read back on later calls.
     */
    public static InstallId getInstallId(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String id;

        if (sp.contains(INSTALL_ID)) {
            id = sp.getString(INSTALL_ID, UUID.randomUUID().toString().replaceAll("-", ""));
        } else {
            id = UUID.randomUUID().toString().replaceAll("-", "");
            sp.edit().putString(INSTALL_ID, id).apply();
        }

        return new InstallId(id);
    }

    /**
     * Checks t itself and then each getCause, returning the first instance of causeClazz;
     * remembering visited throwables stops the walk if the chain loops back on itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCauseByType(Throwable t, Class<T> causeClazz) {
        List<Throwable> exceptions = new ArrayList<>();

        // Walk the cause chain, stopping on cycles
        while (t != null && !exceptions.contains(t)) {
            if (causeClazz.isInstance(t)) {
                return (T) t;
            }
            exceptions.add(t);
            t = t.getCause();
        }
        return null;
    }

    /**
     * An empty version from the server counts as latest. A numeric one is latest when it is not
     * greater than the build number fixed in this method; a non-numeric one must equal that
     * number's text exactly.
     */
    public static boolean isLatestAppVersion(CommonData commonData) {
        final String androidAppVersion = commonData.getAndroidAppVersion();
        if (TextUtils.isEmpty(androidAppVersion)) {
            return true;
        }

        try {
            int appBuildVersion = Integer.parseInt(androidAppVersion);
            return 202408261 >= appBuildVersion;
        } catch (Throwable e) {
        }

        return equalsObjects(androidAppVersion, "202408261");
    }

    /**
     * Clears focus and hides the soft keyboard for each given view that has focus, then does the
     * same for the activity's current focus when the context resolves to an Activity.
     */
    public static void hideKeyboard(Context c, View... views) {
        final InputMethodManager imm = (InputMethodManager)
                c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (views != null) {
            for (View v : views) {
                if (v != null && v.isFocused()) {
                    v.clearFocus();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        Activity activity = getActivity(c);
        if (activity != null) {
            View v = activity.getCurrentFocus();
            if (v != null && v.isFocused()) {
                v.clearFocus();
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public static String digits(CharSequence src) {
        // String.valueOf turns a null CharSequence into the text "null", which has no digits, so
        // this overload returns "" where the String one would return null.
        return digits(String.valueOf(src));
    }

    /**
     * Returns src itself when it is null, empty or all digits, and "" when it has none; otherwise
     * a new string of its digits in order, e.g. "+7 (12) 3-4" gives "71234".
     */
    public static String digits(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        } else {
            int digitsCount = 0;
            final int LEN = src.length();
            for (int i = 0; i < LEN; ++i) {
                if (Character.isDigit(src.charAt(i))) {
                    ++digitsCount;
                }
            }

            if (digitsCount == LEN) {
                return src;
            } else if (digitsCount > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < LEN; ++i) {
                    final char c = src.charAt(i);
                    if (Character.isDigit(c)) {
                        sb.append(c);
                    }
                }
                return sb.toString();
            } else {
                return "";
            }
        }
    }

    public static double floatToDouble(float f) {
        // Going through Float.toString keeps the float's shortest decimal form, so 0.1f becomes
        // 0.1 instead of the 0.10000000149011612 a plain widening cast gives.
        return Double.valueOf(Float.toString(f));
    }

    /**
     * Writes the trace into memory as UTF-8 and decodes it with the same charset; every Java
     * platform must support UTF-8, so the rethrow as RuntimeException is not expected to run.
     */
    public static String printStacktraceToString(Throwable throwable) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = null;
        try {
            ps = new PrintStream(baos, true, "UTF-8");
            throwable.printStackTrace(ps);
            ps.flush();
            ps.close();
            return new String(baos.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ascending comparison returning -1, 0 or 1 without computing lhs - rhs, which could overflow
     * for far-apart longs.
     */
    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
    /**
     * Descending counterpart of compare, for sorting largest first.
     */
    public static int compareInverse(long lhs, long rhs) {
        return lhs > rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
