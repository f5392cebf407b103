/*
 * Builds the subscription team selector on the generic multiselector presenter, with Item rows.
 * The caller's parameters decide whether only active teams are shown, which team ids are allowed
 * and which transaction type id applies. The model also gets the KhlClient and the bridge from
 * SubscriptionTeamSelectorResultBridge.getInstance(), the same call the subscriptions list makes.
 * The view gets its presenter last, and a Configuration returns view, presenter and model.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.content.Context;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class SubscriptionTeamSelectorModule {

    private SubscriptionTeamSelectorModule() {
        throw new Impossibru();
    }

    public static Configuration config(final Context context,
                                       final MultiselectorContract.View<Item> view,
                                       final SubscriptionTeamSelectorParameters parameters) {
        final ProvidersFactory providerFactory = KhlProvidersFactory.getInstance(context);
        final KhlClient khlClient = providerFactory.khlClient();
        final int transactionTypeId = parameters.getTransactionTypeId();
        final SubscriptionTeamSelectorResultBridge resultBridge =
                SubscriptionTeamSelectorResultBridge.getInstance();
        // The arguments are positional: the show-only-active flag, the allowed team ids, then the
        // transaction type id read just above.
        final SubscriptionTeamSelectorModel model =
                new SubscriptionTeamSelectorModel(khlClient, resultBridge, parameters.isShowOnlyActiveTeams(), parameters.getAllowedTeamIds(), transactionTypeId);
        final DefaultItemFactory itemFactory = new DefaultItemFactory();
        final DefaultMessageMaker errorMesageMaker = new DefaultMessageMaker(context);
        final MultiselectorPresenter presenter =
                new MultiselectorPresenter<>(view, model, itemFactory, errorMesageMaker);

        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @lombok.Value
    @lombok.experimental.NonFinal
    @lombok.AllArgsConstructor
    public static class Configuration {
        private MultiselectorContract.View view;
        private MultiselectorContract.Presenter presenter;
        private MultiselectorContract.Model model;
    }
}
