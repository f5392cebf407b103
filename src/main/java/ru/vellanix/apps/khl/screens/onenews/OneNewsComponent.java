/*
 * Bundles the two helpers the single-news screen uses: a time provider taken from the shared
 * providers factory, and a new HtmlTransformer. The constructor is private, so instances come only
 * from build.
 */
package ru.vellanix.apps.khl.screens.onenews;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

final class OneNewsComponent {

    private final TimeProvider timeProvider;
    private final HtmlTransformer htmlTransformer;

    private OneNewsComponent(TimeProvider timeProvider, HtmlTransformer htmlTransformer) {
        this.timeProvider = timeProvider;
        this.htmlTransformer = htmlTransformer;
    }

    static OneNewsComponent build(FragmentActivity activity) {

        // The factory is reached through the application context, so the component never stores
        // the activity itself.
        final TimeProvider timeProvider = KhlProvidersFactory.getInstance(activity.getApplicationContext()).timeProvider();
        final HtmlTransformer htmlTransformer = new HtmlTransformer();

        return new OneNewsComponent(timeProvider, htmlTransformer);
    }

    public HtmlTransformer getHtmlTransformer() {
        return htmlTransformer;
    }

    public TimeProvider getTimeProvider() {
        return timeProvider;
    }
}
