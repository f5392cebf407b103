/*
 * Sets up the MasterCard league screen. init builds a model from the ongoing-matches provider and
 * the KHL client, a helper over the same client, and a presenter that also takes a time provider.
 * It then attaches the presenter to the view.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import android.content.Context;

import lombok.NonNull;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.calendar2.DefaultMastercardHelper;

final class MastercardLeagueModule {

    private MastercardLeagueModule() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Пршвязывает модель и презентер к вью.
     *
     * @param   context Контекст.
     * @param   view    Вью.
     */
    static void init(@NonNull final Context context, @NonNull final MastercardLeagueContract.View view) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final MastercardOngoingMatchesProvider mastercardOngoingMatchesProvider = providersFactory.mastercardOngoingMatchesProvider();
        final KhlClient khlClient = providersFactory.khlClient();
        final MastercardLeagueModel model = new MastercardLeagueModel(mastercardOngoingMatchesProvider, khlClient);
        // Shares the single KhlClient instance already given to the model.
        final DefaultMastercardHelper mastercardHelper = new DefaultMastercardHelper(khlClient);
        // Time here comes from the providers factory's time provider.
        final TimeProvider timeProvider = providersFactory.timeProvider();
        final MastercardLeaguePresenter presenter = new MastercardLeaguePresenter(view, model, mastercardHelper, timeProvider);
        // Attaching last means the view only receives a presenter whose dependencies are all
        // built.
        view.setPresenter(presenter);
    }
}
