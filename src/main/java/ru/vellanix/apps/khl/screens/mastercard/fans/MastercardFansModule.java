/*
 * Sets up the MasterCard fans screen. init builds a model from the MasterCard client, the
 * tournament id provider and common data, plus an item factory using server time and a message
 * maker. It then creates the presenter and attaches it to the view.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;

import lombok.NonNull;
import app.di.AppComponent;
import ru.vellanix.apps.khl.model.time.ServerTimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardFansModule {

    private MastercardFansModule() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Пршвязывает модель и презентер к вью.
     *
     * @param   context Контекст.
     * @param   view    Вью.
     */
    static void init(@NonNull final Context context, @NonNull final MastercardFansContract.View view) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        // The tournament id provider comes from AppComponent rather than the providers factory,
        // though both are looked up from the same context.
        final MastercardFansModel model = new MastercardFansModel(providersFactory.mastercardClient(), AppComponent.getInstance(context).getTournamentIdProvider(), providersFactory.commonDataProvider());
        final ServerTimeProvider timeProvider = ServerTimeProvider.getInstance();
        final MastercardFansItemFactory itemFactory = new MastercardFansItemFactory(context, timeProvider);
        final DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        final MastercardFansPresenter presenter = new MastercardFansPresenter(view, model, itemFactory, messageMaker);
        // Nothing is returned, so the view's presenter is the only handle to the newly built
        // objects.
        view.setPresenter(presenter);
    }
}
