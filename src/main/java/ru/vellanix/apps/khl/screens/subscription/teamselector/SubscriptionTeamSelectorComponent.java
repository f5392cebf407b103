/*
 * Wires up the team selector screen. It builds the model from the shared API client, the result
 * bridge and the screen parameters, creates the default item factory and a message maker, then
 * creates a generic multiselector presenter from them and hands it to the view. The component only
 * holds the three parts and exposes them through getters.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.content.Context;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorPresenter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class SubscriptionTeamSelectorComponent {

    private final MultiselectorContract.View view;
    private final MultiselectorContract.Presenter presenter;
    private final MultiselectorContract.Model model;

    private SubscriptionTeamSelectorComponent(MultiselectorContract.View view, MultiselectorContract.Presenter presenter, MultiselectorContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * Must run before the view needs its presenter, because setPresenter here is where the view
     * receives it.
     */
    public static SubscriptionTeamSelectorComponent build(Context context, MultiselectorContract.View<Item> view, SubscriptionTeamSelectorParameters parameters) {

        MultiselectorContract.Model model;
        MultiselectorContract.ItemFactory<Team, Integer, Item> itemFactory;
        MultiselectorContract.Presenter presenter;

        // The API client comes from the provider factory instance obtained for this context.
        KhlClient client = KhlProvidersFactory.getInstance(context).khlClient();

        // Параметры экрана
        int transactionTypeId = parameters.getTransactionTypeId();

        // Мосты
        SubscriptionTeamSelectorResultBridge bridge = SubscriptionTeamSelectorResultBridge.getInstance();
        boolean showOnlyActiveTeams = parameters.isShowOnlyActiveTeams();
        int[] allowedTeamIds = parameters.getAllowedTeamIds();
        // The model receives the active-teams flag, the allowed team id array and the transaction
        // type id straight from the parameters.
        model = new SubscriptionTeamSelectorModel(client, bridge, showOnlyActiveTeams, allowedTeamIds, transactionTypeId);

        // Фабрика элементов списка
        itemFactory = new DefaultItemFactory();

        // Генератор сообщений
        DefaultMessageMaker defaultMessageMaker = new DefaultMessageMaker(context);

        // Презентер
        presenter = new MultiselectorPresenter<>(view, model, itemFactory, defaultMessageMaker);
        // The presenter was built holding the view, and this call gives the view the presenter,
        // completing the two-way link.
        view.setPresenter(presenter);

        return new SubscriptionTeamSelectorComponent(view, presenter, model);
    }

    public MultiselectorContract.Model getModel() {
        return model;
    }

    public MultiselectorContract.Presenter getPresenter() {
        return presenter;
    }

    public MultiselectorContract.View getView() {
        return view;
    }
}
