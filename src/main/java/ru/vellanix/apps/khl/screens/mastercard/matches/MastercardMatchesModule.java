/*
 * Sets up the MasterCard matches screen. init uses the activity's application context for the
 * providers, the item factory and the message maker, and uses the activity itself only to create a
 * navigator. It then builds the presenter and attaches it to the view.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import lombok.NonNull;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import navigation.Navigator;
import navigation.Routers;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardMatchesModule {

    private MastercardMatchesModule() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Пршвязывает модель и презентер к вью.
     *
     * @param   activity Активити.
     * @param   view     Вью.
     */
    static void init(@NonNull final FragmentActivity activity, @NonNull final MastercardMatchesContract.View view) {
        // The application context outlives the activity, so objects built from it do not hold the
        // activity; the navigator below still needs the activity itself.
        final Context context = activity.getApplicationContext();
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final MastercardOngoingMatchesProvider mastercardOngoingMatchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        // The model gets only the ongoing-matches provider; the time provider goes to the item
        // factory instead.
        final MastercardMatchesModel model = new MastercardMatchesModel(mastercardOngoingMatchesProvider);
        final TimeProvider timeProvider = providersFactory.timeProvider();
        final MastercardMatchesItemFactory itemFactory = new MastercardMatchesItemFactory(context, timeProvider);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        final Navigator mainRouter = Routers.createNavigator(activity);
        final MastercardMatchesPresenter presenter = new MastercardMatchesPresenter(view, model, mainRouter, itemFactory, messageMaker);
        view.setPresenter(presenter);
    }
}
