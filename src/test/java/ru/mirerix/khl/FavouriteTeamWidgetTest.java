/*
 * Launches the app, stores team 101 as the favourite and creates a widget with the no-team layout
 * through ShadowAppWidgetManager, then hands the update broadcast straight to
 * AppWidgetFavouriteTeam's onReceive. The views drawn into the widget are read back from the
 * shadow, and a click on its root layout is traced to the activity it starts.
 */
package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.mirerix.khl.activities.TeamDetailActivity;
import ru.mirerix.khl.appwidget.AppWidgetFavouriteTeam;

/**
 * The favourite-team widget: with a favourite team chosen, the widget's update draws the
 * team's name and places, and a tap on it opens the team's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTeamWidgetTest extends OldAppTest {
    @Test
    public void favouriteTeamWidgetShowsTheTeamAndOpensIt() throws Exception {
        OldAppRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The favourite is stored before the widget exists, and idle lets the work it queues
        // finish, so the first update already has a team.
        KHLApplication.getInstance().setMyTeam("101");
        OldAppRun.idle();
        int widgetId = widgets.createWidget(AppWidgetFavouriteTeam.class, R.layout.appwidget_noteam_selection);

        // The update the system sends a placed widget.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
        // Calling onReceive directly delivers the broadcast at once, without a registered
        // receiver.
        new AppWidgetFavouriteTeam().onReceive(app, update);
        View widget = null;
        // Up to 100 rounds of idle and a 100 ms sleep, about 10 s; the widget's views are fetched
        // again each round because an update can replace them, and the loop ends once the team
        // field shows the name.
        for (int i = 0; i < 100 && (widget == null || widget.findViewById(R.id.team) == null
                || !"Northern Wolves".equals(((TextView) widget.findViewById(R.id.team)).getText().toString())); i++) {
            OldAppRun.idle();
            Thread.sleep(100);
            widget = widgets.getViewFor(widgetId);
        }
        assertEquals("Northern Wolves", ((TextView) widget.findViewById(R.id.team)).getText().toString());
        assertEquals("1st", ((TextView) widget.findViewById(R.id.league)).getText().toString());

        widget.findViewById(R.id.rootLayout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The started URI ends in /teams/1 while the favourite was stored as 101, so the expected
        // string is not built from that id.
        assertEquals("content://ru.mirerix.khl.provider/teams/1", started.getData().toString());
        // The started intent is checked by resolving it through the package manager, so it must
        // match TeamDetailActivity.
        assertEquals(TeamDetailActivity.class.getName(),
                OldAppRun.typed(started).resolveActivity(app.getPackageManager()).getClassName());
    }
}
