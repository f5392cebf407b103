package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.mirerix.khl.activities.GalleryDetailActivity;
import ru.mirerix.khl.menu.MenuActivity;

/**
 * The older app's news screen on the local server's data: a news item opened from the list shows
 * its text; a photo gallery of the second page opens with its three photos.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsGalleriesTest extends OldAppTest {
    /** "Bears fan day" from the news list opens with its text. */
    @Test
    public void newsItemOpensWithItsText() throws Exception {
        // Content type 6 is the news screen.
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 6, 0);

        assertNotNull(OldAppRun.waitForText(menu, "Bears fan day"));
        assertTrue(OldAppRun.clickRow(menu.getWindow().getDecorView(), "Bears fan day"));

        // The item opens inside the same menu screen, so its text is searched for there.
        assertNotNull(OldAppRun.waitForText(menu, "Fans meet the team on Saturday."));
    }

    /** The gallery "Wolves - Bears in pictures" opens as a pager of its three photos. */
    @Test
    public void galleryOpensWithItsPhotos() throws Exception {
        MenuActivity menu = OldAppRun.openMenu(OldAppRun.launch(), 6, 0);

        assertNotNull(OldAppRun.waitForText(menu, "Wolves - Bears in pictures"));
        assertTrue(OldAppRun.clickRow(menu.getWindow().getDecorView(), "Wolves - Bears in pictures"));
        // The gallery is a separate activity. Its start is only recorded, so it is built by hand.
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), open.getComponent().getClassName());

        GalleryDetailActivity gallery = Robolectric.buildActivity(GalleryDetailActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // Photos load asynchronously. Wait for at least three pages, then require exactly three.
        for (int i = 0; i < 100 && pager.getAdapter().getCount() < 3; i++) {
            Thread.sleep(100);
            OldAppRun.idle();
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Wolves - Bears in pictures", gallery.getSupportActionBar().getTitle().toString());
    }
}
