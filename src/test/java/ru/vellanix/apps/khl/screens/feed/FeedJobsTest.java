package ru.vellanix.apps.khl.screens.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.onenews.OneNews;
import ru.vellanix.apps.khl.screens.photo.PhotoScreen;
import ru.vellanix.apps.khl.screens.photogallery.PhotoGallery;

/**
 * The news feed (FragmentType.FEED) as MainActivity shows it from the local backend's feed_v2.json,
 * and the news article (NEWS) and photo gallery (PHOTOGALLERY) screens opened by tapping feed items.
 * The routed feed's list (screens.feed.list.FeedAdapter) binds its rows with ButterKnife 8
 * _ViewBinding classes (NewsViewHolder_ViewBinding, PhotogalleryViewHolder_ViewBinding, ...); the
 * $$ViewBinder holders (e.g. list.NewsHolder$$ViewBinder) belong to the older adapter
 * screens.feed.FeedAdapter, which the routed screen doesn't use, so this test does not cover them.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends AppJobTest {

    @Test
    public void feedShowsItemsAndOpensNewsAndGallery() {
        ActivityController<MainActivity> controller = openFeed();
        MainActivity main = controller.get();

        RecyclerView list = main.getTopScreen().getView().findViewById(R.id.content_view);
        // News, a video and a photo gallery from the backend's feed.
        waitForRow(list, "Wolves - Bears. Highlights");
        waitForRow(list, "Wolves - Bears in pictures");
        View news = waitForRow(list, "Season tickets on sale");

        // Tapping a news row opens the article.
        news.performClick();
        deliver(controller);
        Fragment article = main.getTopScreen();
        assertEquals(OneNews.class, article.getClass());
        assertTrue(texts(article.getView()).toString(), texts(article.getView()).contains("Season tickets on sale"));

        // Back on the feed, tapping the gallery row opens the photo gallery.
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.FEED, 0));
        deliver(controller);
        // The feed was shown anew, so the list is looked up again; the one found before belongs to
        // the earlier screen.
        list = main.getTopScreen().getView().findViewById(R.id.content_view);
        waitForRow(list, "Wolves - Bears in pictures").performClick();
        deliver(controller);
        Fragment gallery = main.getTopScreen();
        assertEquals(PhotoGallery.class, gallery.getClass());
        assertEquals("Wolves - Bears in pictures", ((TextView) gallery.getView().findViewById(R.id.title_text)).getText().toString());
        RecyclerView photos = gallery.getView().findViewById(R.id.gallery_content_view);
        assertEquals(3, photos.getAdapter().getItemCount());

        // Tapping the second photo opens the photo screen on it.
        View root = main.getWindow().getDecorView();
        // Without a measure and layout of the window the gallery's list has no children and
        // getChildAt(1) is null. Child 1 is the second photo, hence current item 1 below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        photos.getChildAt(1).performClick();
        deliver(controller);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoScreen.class.getName(), started.getComponent().getClassName());
        // The start is only recorded, so the photo screen is built here from the recorded intent.
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class, started).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    private static ActivityController<MainActivity> openFeed() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.FEED, 0));
        deliver(controller);
        assertEquals(FeedFragment.class, main.getTopScreen().getClass());
        return controller;
    }

    /** The list row showing the given text, once the feed has loaded it and laid it out. */
    private static View waitForRow(RecyclerView list, String text) {
        List<String> rows = new ArrayList<>();
        // Up to 100 rounds with a 100 ms sleep each, about 10 seconds, before the row is given up.
        for (int i = 0; i < 100; i++) {
            idle();
            // Emptied each round so the failure message lists only what the last round saw.
            rows.clear();
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                // The list only has children for the rows on screen, so each position is scrolled
                // to and laid out again to give every row a view.
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                for (int c = 0; c < list.getChildCount(); c++) {
                    // A row matches when one of its texts equals the given text as a whole.
                    if (texts(list.getChildAt(c)).contains(text)) {
                        return list.getChildAt(c);
                    }
                    rows.add(texts(list.getChildAt(c)).toString());
                }
            }
            sleep();
        }
        fail("no row '" + text + "' in " + rows);
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
