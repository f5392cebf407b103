/*
 * The test calls the provider's onReceive directly with a hand-made intent, so no broadcast passes
 * through the system. ShadowAppWidgetManager creates the widget and turns the RemoteViews that the
 * provider pushes into a real view the test can read and click. The click then fires the widget's
 * pending intent, and the start it causes is recorded on the application.
 */
package ru.mirerix.khl.appwidget;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;
import ru.mirerix.khl.StartupActivity;

/**
 * On a day without games the current-games widget shows that message, and a tap on it
 * opens StartupActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KHLApplication.class)
public class AppWidgetCurrentGamesTest {

    @Test
    public void tapOnNoGamesWidgetOpensStartup() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created with the layout the provider updates. Its id goes into the
        // appWidgetIds extra so that the update reaches this widget.
        int widgetId = widgets.createWidget(AppWidgetCurrentGames.class, R.layout.appwidget_current_games);

        Intent noGames = new Intent(app, AppWidgetCurrentGames.class);
        noGames.putExtra("intent", "no_games_today");
        noGames.putExtra("appWidgetIds", new int[] { widgetId });
        new AppWidgetCurrentGames().onReceive(app, noGames);

        // The view reflects the last update that onReceive applied to this widget id.
        View widget = widgets.getViewFor(widgetId);
        assertEquals(app.getString(R.string.widget_no_games_today),
                ((TextView) widget.findViewById(R.id.text)).getText().toString());
        widget.findViewById(R.id.layout).performClick();

        // The start comes from the widget, not from an activity, so it is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StartupActivity.class.getName(), started.getComponent().getClassName());
    }
}
