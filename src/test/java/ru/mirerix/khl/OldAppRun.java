package ru.mirerix.khl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.mirerix.khl.menu.MenuActivity;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.provider.KHLProvider;

/**
 * Runs the older app as a user starts it, for the tests of its jobs: StartupActivity syncs the
 * tournaments from the local server and opens MenuActivity, whose first start fetches the
 * tournament's teams, games and players; then the wanted screen is opened on that data.
 */
final class OldAppRun {

    private OldAppRun() {
    }

    /** Launches the app and returns the intent of its menu screen once the tournament's data is stored. */
    static Intent launch() throws Exception {
        // Registers the provider under its authority so that content resolver calls reach it.
        Robolectric.setupContentProvider(KHLProvider.class, KHLContract.CONTENT_AUTHORITY);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = null;
        // StartupActivity starts the menu screen only after syncing the tournaments. Poll for up
        // to 10 s.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            idle();
            next = shadowOf(startup).getNextStartedActivity();
        }
        assertNotNull(next);
        // Only this first menu start fetches teams, games and players. A copy keeps next free of
        // anything the activity adds.
        ActivityController<MenuActivity> first = Robolectric.buildActivity(MenuActivity.class, new Intent(next)).setup();
        // Team members being stored is the sign that the tournament's data is in.
        for (int i = 0; i < 100 && count(KHLContract.TeamMembers.CONTENT_URI) == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        // The first menu screen is torn down so that each test opens its own with the content it
        // wants.
        first.pause().stop().destroy();
        return next;
    }

    /** Opens the menu screen with the given content (the menu's content type and filter). */
    static MenuActivity openMenu(Intent menuIntent, int contentType, int filter) {
        // A copy, so the caller's intent gets no extras and can be reused.
        Intent intent = new Intent(menuIntent);
        intent.putExtra("CONTENT_FRAGMENT_TYPE", contentType);
        intent.putExtra("activity_filter", filter);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        idle();
        return menu;
    }

    /** The intent with the type its content URI has in KHLProvider, as the system resolves it. */
    static Intent typed(Intent intent) {
        return new Intent(intent).setDataAndType(intent.getData(),
                RuntimeEnvironment.getApplication().getContentResolver().getType(intent.getData()));
    }

    static int count(android.net.Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        // A query may return null. That counts as no rows.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs what falls due, so posted delays
        // expire too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits (up to 10 s) until the activity shows a text view with the text, and returns it. */
    static TextView waitForText(Activity activity, String text) throws InterruptedException {
        TextView found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            idle();
            found = findText(activity.getWindow().getDecorView(), text);
            if (found == null) {
                Thread.sleep(100);
            }
        }
        return found;
    }

    /** Waits (up to 10 s) until the game page's title names the teams (their short names), and returns the title. */
    static String waitForGameTitle(ru.mirerix.khl.activities.GameDetailActivity game, String home, String guest)
            throws InterruptedException {
        String title = game.getString(R.string.gameVSForGames, home, guest);
        // String.valueOf turns a null title into "null", so the comparison never throws.
        for (int i = 0; i < 100 && !title.equals(String.valueOf(game.getSupportActionBar().getTitle())); i++) {
            idle();
            Thread.sleep(100);
        }
        return String.valueOf(game.getSupportActionBar().getTitle());
    }

    /** A text view whose text holds the text, also among the rows of lists (as their adapters make them). */
    static TextView findText(View view, String text) {
        // contains, not equals: a partial text matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are built afresh, with no recycled view, so rows out of sight are searched
                // too. The returned view is not the one on screen.
                View row = list.getAdapter().getView(i, null, list);
                TextView found = row == null ? null : findText(row, text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the first list row (of the lists under view) that shows all the texts; false when none does. */
    static boolean clickRow(View view, String... texts) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // A null row never matches.
                boolean all = row != null;
                for (String text : texts) {
                    all = all && findText(row, text) != null;
                }
                if (all) {
                    // The freshly built row is passed, with the real position and id, so the item
                    // listener sees a tap like a user's.
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickRow(group.getChildAt(i), texts)) {
                    return true;
                }
            }
        }
        return false;
    }
}
