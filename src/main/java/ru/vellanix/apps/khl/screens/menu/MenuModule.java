/*
 * Wires the menu screen together. It takes shared providers from the factory obtained for the
 * given context, builds the item factory, helpers and model from them, and then builds the
 * presenter from the view, the model and an analytics helper. The view is bound to its presenter
 * before all three are returned together in one immutable value.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.content.Context;

import lombok.Value;
import ru.vellanix.apps.khl.analytics.MenuAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.utils.Impossibru;

final class MenuModule {

    /**
     * Static-only holder: construction always throws.
     */
    private MenuModule() {
        throw new Impossibru();
    }

    static Configuration config(MenuContract.View view,
                                Context context) {
        ProvidersFactory pf = KhlProvidersFactory.getInstance(context);
        MastercardOngoingMatchesProvider mpProvider = pf.mastercardOngoingMatchesProvider();
        TimeProvider tp = pf.timeProvider();
        DefaultItemFactory ivf = new DefaultItemFactory(tp);
        MastercardHelper mph = new MastercardHelper(context);
        TournamentProvider tfp = new TournamentProvider(context);
        CustomizationProvider cp = pf.customizationProvider();
        TeamProvider tp2p = pf.teamProvider();
        KhlClient khlClient = pf.khlClient();
        MenuModel model = new MenuModel(ivf, mpProvider, mph, tfp, cp, tp2p);
        MenuAnalyticsHelper amah = new MenuAnalyticsHelper();
        MenuPresenter presenter = new MenuPresenter(view, model, amah);
        // Binding happens here, so the view is already attached to its presenter by the time
        // config returns.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Value
    static class Configuration {
        MenuContract.View view;
        MenuContract.Presenter presenter;
        MenuContract.Model model;
    }
}
