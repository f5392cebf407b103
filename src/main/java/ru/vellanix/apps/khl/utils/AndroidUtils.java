/*
 * Static helpers with no shared fields of their own: array and collection conversion, null-safe
 * comparisons, string cleanup, screen and context lookups, URL and install-id helpers, and
 * app-state checks. A few of them reach shared app state: getInstallId reads and writes default
 * SharedPreferences, and getCurrentTournament reads the cached common data and the tournament flow
 * from AppComponent. findActivity serves both hideKeyboard and ExternalLinks, and indexOfInt backs
 * the stage check in MastercardUtils.
 */
package ru.vellanix.apps.khl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import app.nav.FragmentVisibilityListener;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import app.di.AppComponent;

public abstract class AndroidUtils {

    public static <T> T[] arrayOf(T... varargs) {
        return varargs;
    }

    /**
     * Returns null for null input and the shared empty constant for an empty collection, so no new
     * array is made in that case; a null element would throw when unboxed.
     */
    public static int[] toIntArray(Collection<Integer> collection) {
        if (collection != null) {
            if (collection.isEmpty()) {
                return org.apache.commons.lang.ArrayUtils.EMPTY_INT_ARRAY;
            }
            int[] result = new int[collection.size()];
            int i = 0;
            for (Integer element : collection) {
                result[i++] = element;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Same contract as toIntArray, but for Long values.
     */
    public static long[] toLongArray(Collection<Long> collection) {
        if (collection != null) {
            if (collection.isEmpty()) {
                return org.apache.commons.lang.ArrayUtils.EMPTY_LONG_ARRAY;
            }
            long[] result = new long[collection.size()];
            int i = 0;
            for (Long element : collection) {
                result[i++] = element;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Uses comparisons instead of x - y, so large values can't overflow into the wrong sign; for
     * example compareAsc(3, 5) is -1.
     */
    public static int compareAsc(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * Mirror of compareAsc for descending order: compareDesc(3, 5) is 1.
     */
    public static int compareDesc(long x, long y) {
        return (x > y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static boolean containsLong(long[] array, long value) {
        if (array == null) {
            return false;
        }
        for (long anArray : array) {
            if (anArray == value) {
                return true;
            }
        }
        return false;
    }

    public static String abbreviateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        name = name.trim();
        // The last space plus two keeps the first letter after it: "Ab Cde" has its last space at
        // 2, so end is 4, giving "Ab C.".
        int end = name.lastIndexOf(" ") + 2;
        // end is 1 when there is no space, so the trimmed name comes back unchanged; it also stays
        // unchanged when the last word is one letter, because end then equals the length.
        return (end > 1 && end < name.length()) ? name.substring(0, end) + "." : name;
    }

    public static String digitsOnly(CharSequence input) {
        // String.valueOf turns a null CharSequence into the text "null", which has no digits, so
        // the result is an empty string rather than null.
        return AndroidUtils.digitsOnly(String.valueOf(input));
    }

    public static String digitsOnly(String input) {
        // Ensure a null safety
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        // Get length of the input value
        final int inputLength = input.length();
        // Count digits
        int digitsCount = 0;
        // A first counting pass lets the common all-digit case return the same instance without
        // building a copy.
        for (int i = 0; i < inputLength; i++) {
            if (Character.isDigit(input.charAt(i))) {
                digitsCount++;
            }
        }

        if (digitsCount == inputLength) {
            // Input contains only digits
            return input;
        } else if (digitsCount > 0) {
            StringBuilder sanitized = new StringBuilder();
            for (int i = 0; i < inputLength; i++) {
                char ch = input.charAt(i);
                if (Character.isDigit(ch)) {
                    sanitized.append(ch);
                }
            }
            return sanitized.toString();
        } else {
            // Contains no digits
            return "";
        }
    }

    public static boolean equalsNullSafe(Object o1, Object o2) {
        return (o1 == null) ? o2 == null : o1.equals(o2);
    }

    /**
     * Returns the same instance when nothing is null; otherwise the new array gets the given
     * component type, so type must accept every element or the copy throws ArrayStoreException.
     * For example, [a, null, b] gives a new array of length 2.
     */
    public static Object[] removeNulls(Object[] array, Class<?> type) {
        if ((array == null) || (array.length == 0)) {
            return array;
        }
        // Count non-null items
        int nonNullCount = 0;
        final int originArrayLength = array.length;
        for (int i = 0; i < originArrayLength; i++) {
            if (array[i] != null) {
                nonNullCount++;
            }
        }
        if (nonNullCount == originArrayLength) {
            return array;
        }
        // Populate array with non-null items
        Object[] result = (Object[]) Array.newInstance(type, nonNullCount);
        int index = 0;
        for (Object obj : array) {
            if (obj != null) {
                result[index++] = obj;
            }
        }
        return result;
    }

    public static int indexOfInt(int value, int[] array) {
        if (array == null) {
            return -1;
        }
        for (int i = 0, size = array.length; i < size; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static double floatToDouble(float value) {
        // Going through the decimal text gives the shortest form: 0.1f becomes 0.1, not the
        // widened value 0.10000000149011612.
        return Double.valueOf(Float.toString(value));
    }

    public static String simpleNameOf(Class<?> type) {
        return type.getSimpleName();
    }

    /**
     * An empty required version means every build is allowed; a numeric one must not exceed this
     * build's constant, and a non-numeric one only matches that constant's exact text.
     */
    public static boolean isAppVersionSupported(CommonData commonData) {
        final String androidAppVersion = commonData.getAndroidAppVersion();
        if (TextUtils.isEmpty(androidAppVersion)) {
            // No restrictions
            return true;
        }
        try {
            final int requiredVersion = Integer.parseInt(androidAppVersion);
            return 202505071 >= requiredVersion;
        } catch (Throwable t) {
            return AndroidUtils.equalsNullSafe(androidAppVersion, "202505071");
        }
    }

    /**
     * Masked sizes below LARGE cover small, normal and undefined layouts.
     */
    public static boolean isSmallScreen(Context context) {
        return ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Only small screens are forced to portrait; larger ones keep their current orientation
     * setting.
     */
    public static void lockPortrait(Activity activity) {
        if (isSmallScreen(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Unwraps base contexts until an Activity turns up; returns null as soon as the chain reaches
     * a context that is not a ContextWrapper.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Same unwrapping walk as findActivity, but stops at the first context that implements
     * FragmentVisibilityListener.
     */
    public static FragmentVisibilityListener findAppContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentVisibilityListener) {
                return (FragmentVisibilityListener) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static <T> T findCause(Throwable t, Class<T> causeType) {
        // The seen list stops the walk if a cause chain loops back on itself, which would
        // otherwise never end.
        ArrayList<Throwable> seen = new ArrayList<>();
        while ((t != null) && !seen.contains(t)) {
            if (causeType.isInstance(t)) {
                return causeType.cast(t);
            }
            seen.add(t);
            t = t.getCause();
        }
        return null;
    }

    public static String toAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final String baseUrl = "https://api.streaming.example/";
        // Protocol-relative URLs such as //host/path get an https: prefix.
        if (url.startsWith("//")) {
            return "https:" + url;
        } else if (url.startsWith("/")) {
            // The base URL ends with a slash, so dropping the leading slash keeps the joined path
            // from having a doubled slash.
            return baseUrl + url.substring(1);
        } else {
            return url;
        }
    }

    /**
     * The id is a random UUID with its dashes removed, so 32 hex characters. It is stored once and
     * returned on every later call; apply writes in the background, so a call made right after the
     * first one may see the value before it reaches disk.
     */
    public static InstallId getInstallId(Context context) {
        final String pref = "install_id";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.contains(pref)) {
            return new InstallId(preferences.getString(pref, UUID.randomUUID().toString().replaceAll("-", "")));
        } else {
            String id = UUID.randomUUID().toString().replaceAll("-", "");
            preferences.edit().putString(pref, id).apply();
            return new InstallId(id);
        }
    }

    /**
     * @param e Exception
     * @return Stacktrace
     */
    public static String stackTraceToString(Throwable e) {
        // Encoding and decoding both use UTF-8, so non-ASCII messages survive; the encoding
        // exception is only wrapped because the checked signature requires it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PrintStream ps = new PrintStream(baos, true, "UTF-8");
            e.printStackTrace(ps);
            ps.flush();
            ps.close();
            return new String(baos.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Only the active network is checked; no active network counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Blocks the calling thread until the tournament flow emits its first value. A value of -1
     * means nothing is selected, and the current tournament from cached common data is used
     * instead. Throws IllegalStateException when neither id matches any cached tournament.
     */
    public static Tournament getCurrentTournament(Context context) {
        final CommonData commonData = CommonDataStorage.getCachedCommonData();
        final Tournament[] tournaments = commonData.getTournaments();
        final int selectedTournamentId = AppComponent.getInstance(context).getTournamentIdProvider().getTournamentFlow().toBlocking().first();
        final int tournamentId = (selectedTournamentId != -1) ? selectedTournamentId : commonData.getCurrentTournamentId();
        for (Tournament tournament : tournaments) {
            if (tournament.getId() == tournamentId) {
                return tournament;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Finds this process by pid and compares its name to a fixed package-style name. Returns true
     * when the process list is null or this pid is missing from it.
     */
    public static boolean isMainProcess(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int myPid = android.os.Process.myPid();
        final List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                if (processInfo.pid == myPid) {
                    return TextUtils.equals("ru.mirerix.khl", processInfo.processName);
                }
            }
        }
        return true;
    }

    public static void hideKeyboard(Context context, View... views) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each given view is cleared only if it holds focus, and the keyboard is hidden through
        // that view's window token.
        if (views != null) {
            for (View checkView : views) {
                if (checkView != null && checkView.isFocused()) {
                    checkView.clearFocus();
                    imm.hideSoftInputFromWindow(checkView.getWindowToken(), 0);
                }
            }
        }
        // The activity's current focus is handled afterwards, which covers views the caller did
        // not pass.
        Activity activity = findActivity(context);
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null && currentFocus.isFocused()) {
                currentFocus.clearFocus();
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

}
