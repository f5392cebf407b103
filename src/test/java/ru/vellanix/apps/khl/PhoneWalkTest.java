/*
 * Drives the app by touch the way a user would on a first start, and fails on the first control
 * that can't be tapped or on any screen with a zero-size or stranded view. It finishes the setup
 * wizard, starts MainActivity again and dismisses the first-start dialogs. Then, for each row of
 * the side menu, it opens the drawer, taps the row, and checks the screen and every tab it shows.
 * Each step goes through touch, which draws frames before and after the tap, so every check sees
 * the screen the previous tap left. The rows are visited in adapter order, and the result list
 * gets one entry per row.
 */
package ru.vellanix.apps.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.screens.start.guide.SetupGuideFragment;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;

/**
 * The app on a phone of 360 by 740 dp, walked by taps from its first start: the setup wizard's
 * steps, the advertising id request and the score settings of the first start, then each screen of
 * the side menu with each of their tabs. A tap lands where a finger would, in the middle of the control, and the control
 * must hear it; no shown control or text of a screen reached is 0 px or cut off by the window or
 * by a parent that doesn't scroll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest extends AppJobTest {

    @Test
    public void everyScreenFromTheStartIsUsableByTouch() throws Exception {
        signInToDevice();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start the launcher hands over to the setup wizard; that intent is passed into
        // the wizard so it gets the same extras.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SetupActivity> wizard = Robolectric.buildActivity(SetupActivity.class, next).setup();
        SetupActivity setup = wizard.get();
        // Each guide page is skipped with one tap. The cap of 10 ends the loop if the guide never
        // leaves the top, and the next tap then fails on whatever is shown.
        for (int page = 0; setup.getTopScreen() instanceof SetupGuideFragment && page < 10; page++) {
            touch(setup, R.id.skip_button);
        }
        // Two more steps after the guide answer to the same skip button.
        touch(setup, R.id.skip_button);
        touch(setup, R.id.skip_button);
        // The tournament step appears only after posted work has run, so this waits rather than
        // checking at once.
        waitFor(() -> setup.getTopScreen() instanceof AppTournamentFragment);
        touch(setup, R.id.current_layout);
        // The later steps are passed with the toolbar's skip button, one tap each.
        touch(setup, R.id.toolbar_skip);
        touch(setup, R.id.toolbar_skip);
        touch(setup, R.id.toolbar_skip);
        // Each call removes one started intent. The loop runs the looper after each one until none
        // remain, so nothing the wizard started stays queued for the walk.
        while (shadowOf(setup).getNextStartedActivity() != null) {
            idle();
        }
        // The wizard is taken down before the second launch, so only the main screen's activity
        // remains.
        wizard.pause().stop().destroy();

        // Launched again after the wizard, the launcher now shows the main screen instead of
        // handing over.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        deliver(controller);
        MainActivity main = controller.get();
        // The advertising id request must be showing at this point; without it, request is null
        // and the next line fails with a NullPointerException.
        DialogFragment request = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AdIdRequestDialogFragment");
        checkScreen(request.getDialog().getWindow().getDecorView(), "ad id request");
        // android.R.id.button2 is the alert dialog's negative button, so this declines the
        // request.
        touch(request.getDialog().findViewById(android.R.id.button2));
        touch(main.findViewById(R.id.show_score));
        deliver(controller);

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        RecyclerView menu = main.findViewById(R.id.menu_content_view);
        List<String> opened = new ArrayList<>();
        // getItemCount is read on every round, so the walk covers the rows the menu has at that
        // moment.
        for (int row = 0; row < menu.getAdapter().getItemCount(); row++) {
            // The home button opens the menu (on a screen with a toolbar in a toolbar, the one that
            // answers), or goes back from a screen opened over another; where none answers, a swipe
            // from the screen's left edge pulls the menu out.
            for (int step = 0; !drawer.isDrawerOpen(GravityCompat.START) && step < 3; step++) {
                // The top screen is noted before any tap. Once a home tap has gone back to another
                // screen, the remaining home buttons belong to a screen that is no longer on top,
                // and they are left alone.
                Object shown = main.getTopScreen();
                for (View home : homeButtons(main.getTopScreen().getView(), new ArrayList<>())) {
                    if (!drawer.isDrawerOpen(GravityCompat.START) && main.getTopScreen() == shown) {
                        touch(home);
                    }
                }
                deliver(controller);
                // The swipe is the last resort of a round: it happens only when no home button
                // opened the menu or changed the screen. After three rounds a drawer that is still
                // shut leaves the row outside the window, so the tap on it fails.
                if (!drawer.isDrawerOpen(GravityCompat.START) && main.getTopScreen() == shown) {
                    swipeFromLeftEdge(drawer);
                }
            }
            checkScreen(main.getWindow().getDecorView(), "menu");
            // A row past the visible ones has no view holder until the list scrolls to it and lays
            // it out; frames runs that layout, without which findViewHolderForAdapterPosition
            // returns null.
            menu.scrollToPosition(row);
            frames(menu);
            View item = menu.findViewHolderForAdapterPosition(row).itemView;
            // The row's texts label the screen in failure messages and in the result list.
            String title = texts(item).toString();
            touch(item);
            // peek leaves the intent queued; only an implicit one, with no component, is taken
            // off.
            Intent started = shadowOf(main).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                // An outside web page or app: it leaves this app's screens.
                shadowOf(main).getNextStartedActivity();
                // Such a row still counts as opened, so every row adds exactly one entry.
                opened.add(title + " -> " + started.getAction());
                continue;
            }
            deliver(controller);
            String screen = title + " " + main.getTopScreen().getClass().getSimpleName();
            // settle waits for the screen's lists to fill, so a list that is still loading is not
            // checked empty.
            settle(main);
            checkScreen(main.getWindow().getDecorView(), screen);
            // Each tab of the screen's tab bars.
            for (TabLayout tabs : tabBars(main.getTopScreen().getView(), new ArrayList<>())) {
                for (int tab = 0; tab < tabs.getTabCount(); tab++) {
                    // The tab's own view inside the bar is tapped, as a finger would tap it.
                    touch(tabs.getTabAt(tab).view);
                    settle(main);
                    checkScreen(main.getWindow().getDecorView(), screen + " tab " + tabs.getTabAt(tab).getText());
                }
            }
            opened.add(screen);
        }
        assertEquals(opened.toString(), menu.getAdapter().getItemCount(), opened.size());
    }

    /** Taps the view of the setup step on top. */
    private static void touch(SetupActivity setup, int id) {
        touch(setup.getTopScreen().getView().findViewById(id));
    }

    /**
     * A finger's tap in the middle of the view, dispatched to its window as the screen reports
     * it: the view must be shown, have a size, lie in the window and hear the touch. The screen's
     * answer is drawn before the next step.
     */
    private static void touch(View view) {
        // All coordinates are in the root's window, because the events go in at the root, as the
        // system delivers them.
        View root = view.getRootView();
        // Drawing frames first lets layout and running animations finish, so the size and place
        // read below are final.
        frames(root);
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] place = new int[2];
        view.getLocationInWindow(place);
        // The middle of the view in window coordinates: a view at 20,100 that is 80 by 40 px is
        // tapped at 60,120.
        float x = place[0] + view.getWidth() / 2f;
        float y = place[1] + view.getHeight() / 2f;
        // The middle point must fall inside the root, so a view laid out past the window's edge
        // fails here.
        assertTrue(name(view) + " is off the screen at " + x + "," + y,
                x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        boolean[] heard = {false};
        // Returning false lets the view handle the touch as usual after it has been noted; the
        // flag only records that the event reached this view.
        view.setOnTouchListener((v, event) -> {
            heard[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and well short of a long press, make a
        // tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.setOnTouchListener(null);
        // If a view above this one took the touch, the listener never ran.
        assertTrue(name(view) + " is covered: the touch at " + x + "," + y + " didn't reach it", heard[0]);
        frames(root);
    }

    /** A finger drawn from the left edge of the view to the right, as one pulls out a side menu. */
    private static void swipeFromLeftEdge(View view) {
        // The finger runs along the middle height from x=1, inside the drawer's edge zone, 25 px
        // every 16 ms. Ten moves reach 251 px at 160 ms, and the finger lifts there at 176 ms.
        float y = view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, 1 + i * 25, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, 251, y, 0));
        frames(view);
    }

    /**
     * Collects the ImageButtons that are direct children of shown Toolbars, in layout order. A
     * shown Toolbar's deeper subtree is not searched, and a hidden Toolbar gives nothing, since
     * its children are not shown either.
     */
    private static List<View> homeButtons(View view, List<View> found) {
        if (view instanceof Toolbar && view.isShown()) {
            for (int i = 0; i < ((Toolbar) view).getChildCount(); i++) {
                if (((Toolbar) view).getChildAt(i) instanceof ImageButton) {
                    found.add(((Toolbar) view).getChildAt(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                homeButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<TabLayout> tabBars(View view, List<TabLayout> found) {
        if (view instanceof TabLayout && view.isShown()) {
            found.add((TabLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Waits, for up to two seconds, for the screen's lists to fill. */
    private static void settle(MainActivity main) throws InterruptedException {
        // Up to 40 rounds of 50 ms. The sleep gives background loads time, and each round's frames
        // run 640 ms of looper time for what they post. A list that stays empty costs the whole
        // two seconds but fails nothing.
        for (int i = 0; i < 40 && hasEmptyList(main.getWindow().getDecorView()); i++) {
            Thread.sleep(50);
            frames(main.getWindow().getDecorView());
        }
    }

    private static boolean hasEmptyList(View view) {
        if (!view.isShown()) {
            return false;
        }
        // A list with an adapter decides the answer alone, and its own rows are not searched. A
        // list with no adapter yet has no children, so it never counts as empty.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount() == 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasEmptyList(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Two thirds of a second of frames, as the screen draws them, so that animations end. */
    private static void frames(View view) {
        View root = view.getRootView();
        // At least 1 by 1 px, because createBitmap throws on a zero size, which a root that is not
        // laid out yet has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            // 40 steps of 16 ms, about one frame each, make 640 ms; drawing each frame also
            // advances animations that are driven from draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    /** No shown control or text under the root is 0 px or outside what shows it. */
    private static void checkScreen(View root, String screen) {
        frames(root);
        List<String> faults = new ArrayList<>();
        collectFaults(root, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void collectFaults(View view, List<String> faults) {
        // Only the view's own flag is read: a view under a hidden parent is never reached, because
        // the walk stops at that parent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A control is anything clickable, or a TextView with text; an empty TextView or a plain
        // layout may be 0 px.
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add("0 px: " + name(view));
        }
        // Children of scrolling parents may lie outside by design and are not checked. The root's
        // parent is not a ViewGroup, so the root is not checked either.
        if (view.getParent() instanceof ViewGroup && !scrolls((View) view.getParent())) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // The child's place within the parent's visible area. A child at left 400 in a 360 px
            // wide parent that is not scrolled gives left 400 ≥ 360, so it is outside.
            int left = view.getLeft() - parent.getScrollX();
            int top = view.getTop() - parent.getScrollY();
            // Only a view wholly outside counts. One partly inside passes, and so does a 0 px one,
            // which was already reported above if it is a control.
            if (view.getWidth() > 0 && view.getHeight() > 0 && (left >= parent.getWidth() || top >= parent.getHeight()
                    || left + view.getWidth() <= 0 || top + view.getHeight() <= 0)) {
                faults.add("outside " + name(parent) + ": " + name(view));
                // Its children are not walked, so one stranded view gives one fault.
                return;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFaults(((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /** Parents that show their children a part at a time. */
    private static boolean scrolls(View view) {
        // DrawerLayout is included because a shut drawer lies off its left edge.
        return view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof NestedScrollView
                || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager
                || view instanceof DrawerLayout;
    }

    private static String name(View view) {
        // Ids whose top byte is 0 are not resource ids (View.generateViewId gives such ids), and
        // getResourceEntryName would throw on them, so those views are named by class alone. NO_ID
        // is -1, whose top byte is 255, so it needs its own check.
        String id = view.getId() == View.NO_ID || (view.getId() >>> 24) == 0 ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
