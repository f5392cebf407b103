package ru.vellanix.apps.khl.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.di.AppComponent;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.playlist.PlaylistFragment;
import ru.vellanix.apps.khl.screens.statistics.StatisticsFragment;
import ru.vellanix.apps.khl.screens.table.TableFragment;
import ru.vellanix.apps.khl.screens.video.VideoFragment;
import ru.vellanix.apps.khl.screens.videosearch.VideoSearchFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The list screens opened from MainActivity as the drawer opens them (FragmentType), loading
 * their data from the local app backend: the video section and a playlist, the video search and
 * its results, also with a title and dates chosen in its filter screens, the standings table and
 * the statistics leaders.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppJobTest {

    /**
     * A fresh MainActivity, started before each test, so every screen opens on top of the same
     * start state.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void openMain() {
        controller = startMain();
    }

    @Test
    public void videoSectionShowsPlaylistsAndOpensOne() {
        open(FragmentType.VIDEO);
        assertEquals(VideoFragment.class, top().getClass());
        // The playlist's header and its newest video.
        List<String> texts = awaitText("Highlights");
        assertTrue(texts.toString(), texts.contains("Pavel Orlov after the game"));

        // Tapping the header opens the whole playlist (FragmentType.PLAYLIST).
        findText(top().getView(), "Highlights").performClick();
        deliver(controller);
        assertEquals(PlaylistFragment.class, top().getClass());
        texts = awaitText("Wolves - Bears. Highlights");
        assertTrue(texts.toString(), texts.contains("Pavel Orlov after the game"));
    }

    @Test
    public void videoSearchOpensResults() throws Exception {
        open(FragmentType.VIDEO_SEARCH);
        assertEquals(VideoSearchFragment.class, top().getClass());
        top().getView().findViewById(R.id.search_button).performClick();
        // The search result replaces the form asynchronously, so the wait keeps delivering until
        // the playlist is on top.
        waitFor(() -> {
            deliver(controller);
            return top() instanceof PlaylistFragment;
        });
        // With no filter set, every video of the stage is found, newest first.
        List<String> texts = awaitText("Pavel Orlov after the game");
        assertTrue(texts.toString(), texts.contains("Eagles - Lynxes. Highlights"));
    }

    @Test
    public void videoSearchFiltersByTitleAndDates() throws Exception {
        // Video, then its Фильтр button opens the search form.
        open(FragmentType.VIDEO);
        top().getView().findViewById(R.id.toolbar_filters).performClick();
        deliver(controller);
        Fragment form = top();
        assertEquals(VideoSearchFragment.class, form.getClass());

        // The Видео row: the title "Orlov", applied, comes back to the form.
        rowOf(findShown(laidOut(form.getView()), "Видео")).performClick();
        deliver(controller);
        ((EditText) top().getView().findViewById(R.id.title_edit_text)).setText("Orlov");
        top().getView().findViewById(R.id.apply_button).performClick();
        deliver(controller);
        assertSame(form, top());

        // The Даты row: from yesterday to today, picked in the date pickers.
        rowOf(findShown(laidOut(form.getView()), "Даты")).performClick();
        deliver(controller);
        // Calendar.add rolls across month and year edges: on 1 March this gives the last day of
        // February.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(R.id.start_date, yesterday);
        pickDate(R.id.end_date, Calendar.getInstance());
        top().getView().findViewById(R.id.apply_button).performClick();
        deliver(controller);
        assertSame(form, top());
        // Both rows now offer to change their filter.
        View shown = laidOut(form.getView());
        String change = form.getString(R.string.video_search_change_filter);
        assertTrue(texts(rowOf(findShown(shown, "Видео"))).contains(change));
        assertTrue(texts(rowOf(findShown(shown, "Даты"))).contains(change));

        shown.findViewById(R.id.search_button).performClick();
        waitFor(() -> {
            deliver(controller);
            return top() instanceof PlaylistFragment;
        });
        List<String> texts = awaitText("Pavel Orlov after the game");
        // The "Orlov" title filter must leave out both game highlights, which the unfiltered
        // search shows.
        assertFalse(texts.toString(), texts.contains("Wolves - Bears. Highlights")
                || texts.contains("Eagles - Lynxes. Highlights"));
    }

    /** Taps the date field and picks the day in the picker it opens. */
    private void pickDate(int field, Calendar day) {
        top().getView().findViewById(field).performClick();
        // Lets the picker's dialog fragment be added before it is looked up by its tag.
        idle();
        // The tag must match the one the date field uses when it shows the picker, or the lookup
        // returns null.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("DatePickerDialogFragment")).getDialog();
        // Calendar.MONTH and DatePickerDialog both count months from 0, so the month needs no
        // adjustment.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tableShowsStandings() {
        // The stage as the tournament screen stores it (nothing in the app saves the actual one).
        AppComponent.getInstance(controller.get()).getTournamentIdProvider()
                .setTournamentId(CommonDataStorage.getCachedCommonData().getCurrentTournamentId());
        open(FragmentType.TABLE);
        assertEquals(TableFragment.class, top().getClass());
        // The first stage table: the conferences with their clubs, leaders first.
        List<String> texts = awaitText("Northern Wolves");
        // indexOf gives -1 for a missing club, so a missing River Bears or Mountain Eagles also
        // fails these order checks.
        assertTrue(texts.toString(), texts.indexOf("Northern Wolves") < texts.indexOf("River Bears"));
        assertTrue(texts.toString(), texts.indexOf("River Bears") < texts.indexOf("Mountain Eagles"));
    }

    @Test
    public void statisticsShowLeaders() {
        open(FragmentType.STATISTICS);
        assertEquals(StatisticsFragment.class, top().getClass());
        // The goals leaders: Pavel Orlov, then Ivan Petrov, with their clubs.
        List<String> texts = awaitText("Goals");
        // The >= 0 check is needed because a missing Pavel Orlov (-1) would otherwise still rank
        // before Ivan Petrov.
        assertTrue(texts.toString(), texts.indexOf("Pavel Orlov") >= 0
                && texts.indexOf("Pavel Orlov") < texts.indexOf("Ivan Petrov"));
        assertTrue(texts.toString(), texts.contains("River Bears"));
    }

    /**
     * Opens the screen the way the drawer does, through MainActivity's own fragment intent, and
     * hands that intent to the running activity.
     */
    private void open(FragmentType type) {
        MainActivity main = controller.get();
        main.startActivity(MainActivity.createFragmentIntent(main, type, 2));
        deliver(controller);
    }

    private androidx.fragment.app.Fragment top() {
        return controller.get().getTopScreen();
    }

    /** Lets the loads from the local server finish and returns the screen's texts once one matches. */
    private List<String> awaitText(String expected) {
        List<String> texts = new ArrayList<>();
        // Polls up to 100 rounds with a 100 ms sleep, so a screen gets about 10 seconds to show
        // the text before the test fails.
        for (int i = 0; i < 100; i++) {
            idle();
            View root = top().getView();
            // RecyclerView creates no rows until it is measured and laid out, so without this the
            // texts would never include the loaded list.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            texts = texts(root);
            for (String text : texts) {
                // A match inside a longer text counts, so "Highlights" also finds a title that
                // merely contains it.
                if (text.contains(expected)) {
                    return texts;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure lists the texts seen on the last round, to show what the screen held
        // instead.
        throw new AssertionError("\"" + expected + "\" not shown in " + texts);
    }

    private static View findText(View view, String text) {
        // getText() returns a CharSequence, possibly styled, so contentEquals compares its
        // characters where equals on a String would not match. The search is depth first, returns
        // the first match in child order, and returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
